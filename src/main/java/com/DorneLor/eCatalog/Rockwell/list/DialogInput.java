/*
 * Builds and shows the dialog from within its constructor. The EditText is set up first and then
 * placed in the dialog. Only the positive button reads it, passing its current text to
 * Input.goInputBack, while the negative button has no listener.
 */
package com.DorneLor.eCatalog.Rockwell.list;

import General.View.AlertDialog.AlertDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.DorneLor.eCatalog.Rockwell.R;

/**
 * 输入框: 构造时即弹出, 带标题和一个输入框, 确定后把输入的文字交给 Input.goInputBack
 */
public class DialogInput {

    private EditText mEdit;

    /**
     * @param hintId    输入框提示文字
     * @param titleId   标题
     * @param text      默认文字
     * @param inputType 输入类型 (InputType), 0 为普通文字
     * @param input     确定时的回调
     * @param maxLength 最多字数
     */
    public DialogInput(Activity context, int hintId, int titleId, String text,
            int inputType, final Input input, int maxLength) {
        mEdit = new EditText(context);
        mEdit.setHint(hintId);
        mEdit.setText(text);
        // An inputType of 0 keeps the EditText's default input type.
        if (inputType != 0) {
            mEdit.setInputType(inputType);
        }
        // The filter is attached after setText, so it limits later typing and pasting but does not
        // cut the default text.
        mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setPositiveButton(context.getString(R.string.alt_define),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The field is read at click time, so the text passed on is
                                // whatever is typed when the button is pressed.
                                input.goInputBack(mEdit.getText().toString());
                            }
                        })
                .setNegativeButton(context.getString(R.string.alt_cancel), null)
                .create();
        dialog.setView(mEdit);
        dialog.show();
    }
}
