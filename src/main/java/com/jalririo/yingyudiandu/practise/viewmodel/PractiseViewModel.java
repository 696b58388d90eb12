package com.jalririo.yingyudiandu.practise.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;

import java.util.List;

/**
 * Shared by a practice screen and its pages (ViewModelProvider of the activity): the question list, the page
 * a page asks to move to, and the submit message of the result page.
 */
public class PractiseViewModel extends ViewModel {

    private final MutableLiveData<List<PractiseListBean.Data>> practiseListBeansLivedata = new MutableLiveData<>();
    private final MutableLiveData<Integer> rollToNextPage = new MutableLiveData<>();
    private final MutableLiveData<String> messageFromFragment = new MutableLiveData<>();

    public MutableLiveData<List<PractiseListBean.Data>> getPractiseListBeansLivedata() {
        return practiseListBeansLivedata;
    }

    public void setPractiseListBeansLivedata(List<PractiseListBean.Data> list) {
        practiseListBeansLivedata.setValue(list);
    }

    public MutableLiveData<Integer> getRollToNextPage() {
        return rollToNextPage;
    }

    public void rollTo(int page) {
        rollToNextPage.setValue(page);
    }

    public MutableLiveData<String> getMessageFromFragment() {
        return messageFromFragment;
    }

    public void submit() {
        messageFromFragment.setValue("submit");
    }
}
