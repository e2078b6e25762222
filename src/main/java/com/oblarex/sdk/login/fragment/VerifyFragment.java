/*
 * Reads a verification code through six EditText boxes, with one box active at a time. mEditIndex
 * names the active box. The text watcher appends each entry to verifyBuffer and moves focus
 * forward; after the sixth box it stores the code in SPHelper under SP_VERIFY and switches to
 * PasswordFragment. DEL on an empty box steps back and shortens the buffer, and onResume restarts
 * at box 0. setEditTextState is the one place that greys, enables, clears and focuses boxes.
 */
package com.oblarex.sdk.login.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.charles.library.utils.Logger;
import com.charles.library.utils.SPHelper;
import com.oblarex.sdk.helper.ConstantPool;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;
import com.oblarex.sdk.login.LoginInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class VerifyFragment extends LoginFragment {

	private List<EditText> mEditCodes;
	/**
	 * Index of the active box, kept within 0 to 5: it grows only while below 5 and shrinks only
	 * while above 0.
	 */
	private int            mEditIndex;
	/**
	 * The filled boxes' text joined in order; DEL cuts it back to the new index length.
	 */
	private StringBuffer   verifyBuffer = new StringBuffer();
	/**
	 * Set in beforeTextChanged and cleared at the end of a handled afterTextChanged.
	 */
	private boolean mTextChanging;
	/**
	 * Makes the switch to PasswordFragment happen once per full code; setEditTextState and
	 * onResume clear it.
	 */
	private boolean mSwitchFlag;

	private TextView mTextPhone;
	private TextView mTextVerify;

	@Override
	protected String setFragmentLayout() {
		return "fragment_login_verify";
	}

	@Override
	protected String setTitle() {
		return "请输入验证码";
	}

	@Override
	protected void initView() {
		Logger.d("index index:" + mEditIndex);
		mEditCodes = new ArrayList<>();
		mEditCodes.add(mContextView.findViewById(ResUtils.getResById(mContext, "edit_code_0", "id")));
		mEditCodes.add(mContextView.findViewById(ResUtils.getResById(mContext, "edit_code_1", "id")));
		mEditCodes.add(mContextView.findViewById(ResUtils.getResById(mContext, "edit_code_2", "id")));
		mEditCodes.add(mContextView.findViewById(ResUtils.getResById(mContext, "edit_code_3", "id")));
		mEditCodes.add(mContextView.findViewById(ResUtils.getResById(mContext, "edit_code_4", "id")));
		mEditCodes.add(mContextView.findViewById(ResUtils.getResById(mContext, "edit_code_5", "id")));

		for (EditText item : mEditCodes) {
			item.addTextChangedListener(mTextWatcher);
			item.setOnKeyListener(mOnKeyListener);
		}

		mContextView.findViewById(ResUtils.getResById(mContext, "text_tip", "id")).setOnClickListener(this);

		mTextVerify = mContextView.findViewById(ResUtils.getResById(mContext, "text_verify", "id"));
		mTextVerify.setOnClickListener(this);

		mTextPhone = mContextView.findViewById(ResUtils.getResById(mContext, "text_phone", "id"));
		mTextPhone.setText(LoginInfoHelper.getInstance().getBindPhonePass());

		mActivity.setBackVisible(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.getResById(mContext, "text_verify", "id")) {// 重新获取验证码
			mPresenter.doSendVerifyCode(ConstantPool.CODE_TYPE_FIND_PASS, LoginInfoHelper.getInstance().getBindPhone(), mTextVerify);
		} else if (v.getId() == ResUtils.getResById(mContext, "text_tip", "id")) {// 提示
			FragmentHelper.getInstance().switchFragment(ContactFragment.class);
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Logger.d("beforeTextChanged");
			mTextChanging = true;

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Logger.d("onTextChanged");
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.d("afterTextChanged: " + mEditIndex);
			// Skips empty text. That includes the setText("") that setEditTextState issues on the
			// next box while this handler is still running: the nested call returns here, and the
			// outer call then clears mTextChanging itself.
			if (s.toString().trim().isEmpty() || !mTextChanging) {
				return;
			}
			verifyBuffer.append(s.toString());

			Logger.d("mEditIndex: " + mEditIndex);
			// Boxes 0 to 4 move focus forward: text in box 2 greys box 2, activates box 3 and sets
			// the index to 3. Text in box 5 finishes the code instead.
			if (mEditIndex < 5) {
				setEditTextState(mEditIndex, mEditIndex + 1);
				mEditIndex++;
			} else if (!mSwitchFlag) {// 只执行一次
				mSwitchFlag = true;
				// Stores the collected code under ConstantPool.SP_VERIFY before switching, so it
				// is already saved when PasswordFragment is shown.
				SPHelper.putString(mContext, ConstantPool.SP_VERIFY, verifyBuffer.toString());
				FragmentHelper.getInstance().switchFragment(PasswordFragment.class);
			}

			mTextChanging = false;
		}
	};

	private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Every DEL key-down is consumed. On an empty box other than the first, DEL moves
			// focus back one box, clears that box and drops its digit from the code.
			if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
				Logger.d("mOnKeyListener: " + mEditIndex);
				if (mEditIndex != 0) {
					EditText editText = (EditText) v;
					if (editText.getText().toString().trim().isEmpty()) {
						Logger.d("set---1");
						setEditTextState(mEditIndex, mEditIndex - 1);
						mEditIndex--;
						// Example: box 3 is active and the buffer holds "123"; DEL on empty box 3
						// activates and clears box 2, sets the index to 2 and cuts the buffer to
						// "12".
						verifyBuffer.setLength(mEditIndex);
					}
				}
				return true;
			}
			return false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Logger.d("VerifyFragment onResume");
		// 切到其它页面时，mEditIndex 不为 0 的时候，重置
		if (mEditIndex != 0) {
			// Greys the active box and starts again at box 0 with an empty code.
			setEditTextState(mEditIndex, 0);
			mEditIndex = 0;
			verifyBuffer.setLength(0);
			// Clearing the flag lets a fresh entry through all six boxes switch to
			// PasswordFragment again.
			mSwitchFlag = false;
		}
	}

	/**
	 * Greys and disables box last, then enables, focuses and clears box current, asks the input
	 * method to show the soft keyboard on it, and resets mSwitchFlag.
	 */
	private void setEditTextState(int last, int current) {
		mEditCodes.get(last).setBackgroundResource(ResUtils.getResById(mContext, "shape_bg_text_gray", "drawable"));
		mEditCodes.get(last).setEnabled(false);
		mEditCodes.get(last).setFocusable(false);

		mEditCodes.get(current).setBackgroundResource(ResUtils.getResById(mContext, "shape_bg_text_red", "drawable"));
		mEditCodes.get(current).setEnabled(true);
		mEditCodes.get(current).setFocusable(true);
		mEditCodes.get(current).setFocusableInTouchMode(true);
		mEditCodes.get(current).requestFocus();
		// Clearing the box fires the text watcher with empty text, which it ignores, so nothing is
		// appended to the code.
		mEditCodes.get(current).setText("");

		// 获得系统唯一的键盘管理器
		InputMethodManager imm = (InputMethodManager) mProxyActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditCodes.get(current), 0);

		mSwitchFlag = false;
	}

}
