package com.jalririo.yingyudiandu.square.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;

/**
 * Rating dialog for the teacher: the title, five stars (tapping the n-th chooses score n) and a confirm
 * button that hands the score (0 while no star is chosen) to the listener. The dialog stays open until
 * closeScoreDialog().
 */
public class SquareScoreDialogUtils {

    public interface ScoreListener {
        void onScore(int score);
    }

    private static Dialog scoreDialog;

    public static void showScoreDialog(Context context, String title, ScoreListener listener) {
        closeScoreDialog();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_square_score, null);
        ((TextView) view.findViewById(R.id.textview_score_title)).setText(title);
        LinearLayout stars = view.findViewById(R.id.linearlayout_score);
        int[] score = {0};
        for (int i = 0; i < stars.getChildCount(); i++) {
            final int n = i + 1;
            stars.getChildAt(i).setOnClickListener(v -> {
                score[0] = n;
                for (int j = 0; j < stars.getChildCount(); j++) {
                    stars.getChildAt(j).setSelected(j < n);
                }
            });
        }
        view.findViewById(R.id.textview_score_sure).setOnClickListener(v -> listener.onScore(score[0]));
        scoreDialog = new Dialog(context);
        scoreDialog.setContentView(view);
        scoreDialog.show();
    }

    public static void closeScoreDialog() {
        if (scoreDialog != null) {
            if (scoreDialog.isShowing()) {
                scoreDialog.dismiss();
            }
            scoreDialog = null;
        }
    }
}
