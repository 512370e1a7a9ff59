/*
 * Wraps a notice dialog that shows a title and body text. Closing it through its close icon marks
 * the notice as read via LoginLogic, then dismisses it. show and dismiss check the current state,
 * so repeated calls do nothing.
 */
package huawei.w3.selsavan.itravel.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import huawei.w3.selsavan.itravel.R;
import huawei.w3.selsavan.itravel.common.utils.Tools;
import huawei.w3.selsavan.itravel.purebusi.logic.LoginLogic;

public  class MyNotifyDialog {
	/**
	 * Built once in the constructor and reused by show, dismiss and isShowing.
	 */
	public Dialog dialog;

	public MyNotifyDialog(Activity mcontext,String title,String content)
	{
		// The layout is inflated with a null root, so its root layout params are not applied; the
		// window width is set explicitly below.
		View view = LayoutInflater.from(mcontext.getBaseContext()).inflate(R.layout.selsavan_notify_dialog, null);
		dialog = Tools.createCenterDialog(mcontext,view);
		Window window = dialog.getWindow();
		Rect visibleRect = new Rect();
		mcontext.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
		if (window != null) {
			WindowManager.LayoutParams wl = window.getAttributes();
			// The dialog's width is the screen width in pixels minus 60 dp converted to pixels.
			wl.width = Tools.getDisplayMetrics(mcontext).widthPixels
					- Tools.dip2px(mcontext, 60);
			window.setAttributes(wl);
			wl.width = Tools.getDisplayMetrics(mcontext).widthPixels
					- Tools.dip2px(mcontext, 60);
			window.setAttributes(wl);
		}
        TextView bdTitle = view.findViewById(R.id.bdTitle);
		// Without a title, the layout's default title text stays. The content text is set
		// unconditionally.
		if (!TextUtils.isEmpty(title)) {
			bdTitle.setText(title);
		}
		TextView contentTV = view.findViewById(R.id.contentTV);
		contentTV.setText(content);
        view.findViewById(R.id.closeIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this close icon marks the notice as read; calling dismiss() directly does
                // not.
                LoginLogic.getInstance().setRead();
                dismiss();
            }
        });
	}

	public void show(){
		if(dialog!=null&&!dialog.isShowing()){
			dialog.show();
		}
	}
	public void dismiss(){
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	public boolean isShowing(){
		return dialog.isShowing();
	}

}
