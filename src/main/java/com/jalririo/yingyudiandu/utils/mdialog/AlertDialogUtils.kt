package com.jalririo.yingyudiandu.utils.mdialog

import android.content.Context
import android.content.pm.PackageManager
import android.os.Process
import com.jalririo.yingyudiandu.R

/**
 * Explains why [permissions] are needed before the system asks for them: [callback] gets true when
 * the user agrees (or everything is already granted), false when the user cancels.
 */
fun showRequestPermissionDialog(context: Context, message: String, permissions: Array<String>, callback: (Boolean) -> Unit) {
    val allGranted = permissions.all {
        context.checkPermission(it, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
    }
    if (allGranted) {
        callback(true)
        return
    }
    val dialog = AlertDialog.Builder(context).setContentView(R.layout.dialog_ai_diandu)
        .setText(R.id.buyactivity_sure_aler_tv1, message)
        .setText(R.id.buyactivity_sure, "允许")
        .setText(R.id.buyactivity_cancel, "取消")
        .show()
    dialog.setCancelable(false)
    dialog.setOnClickListener(R.id.buyactivity_sure) {
        dialog.dismiss()
        callback(true)
    }
    dialog.setOnClickListener(R.id.buyactivity_cancel) {
        dialog.dismiss()
        callback(false)
    }
}
