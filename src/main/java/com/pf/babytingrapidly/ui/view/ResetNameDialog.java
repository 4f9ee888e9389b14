/*
 * Shows a modal dialog in which the user edits one line of text, checks that text and hands it to
 * a listener. Each constructor builds the dialog, finds its views and wires the confirm and cancel
 * buttons. The chained setters then adjust hint, title, info, button label and length limit before
 * show() is called. Confirm stays disabled while the trimmed text is empty. A valid confirm hides
 * the keyboard, dismisses the dialog unless that was turned off, and calls onSetName with the text
 * and the caller's tag object.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.regex.Pattern;

public class ResetNameDialog {

	private static final int MSG_ShowInput = 100;

	private Dialog mDialog = null;
	private Context mContext = null;
	private TextView mTitle;
	private View mTitleLine;
	private TextView mInfo;
	private EditText setName;
	private TextView mConfirmBtn;

	private ResetNameDialogListener mListener = null;
	/**
	 * Opaque tag that is returned unchanged to the listener. In the first constructor a String
	 * value also chooses the length filter and the validation rule.
	 */
	private Object mEx = null;
	/**
	 * When false, a valid confirm leaves the dialog open, so the listener must close it through
	 * the dialog reference it is passed.
	 */
	private boolean okDismissFlg = true;

	/**
	 * Called only after the input passes validation. The third argument lets the receiver call
	 * dismiss() or setName() on the same dialog.
	 */
	public interface ResetNameDialogListener {
		void onSetName(String name, Object ex, ResetNameDialog resetNameDialog);
	}

	public ResetNameDialog(Context context, ResetNameDialogListener listener, String oldName, Object ex) {
		mContext = context;
		mListener = listener;
		mEx = ex;
		if (mDialog == null) {
			// Overriding dismiss hides the soft keyboard on every close path before the window
			// goes away, including the public dismiss() below.
			mDialog = new Dialog(mContext, R.style.dialog) {
				@Override
				public void dismiss() {
					InputMethodManager im = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(mDialog.getWindow().getDecorView().getWindowToken(),
							0);
					super.dismiss();
				}
			};
			final Window window = mDialog.getWindow();
			if (window != null) {
				window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
			}
			mDialog.setContentView(R.layout.dialog_set_name);

			mTitle = (TextView) mDialog.findViewById(R.id.title);
			mTitleLine = mDialog.findViewById(R.id.title_line);
			mInfo = (TextView) mDialog.findViewById(R.id.info);
			setName = (EditText) mDialog.findViewById(R.id.setName);
			// The length limit applies only when mEx is a String: 60 characters for "email", 11
			// (a "phone" number's digits) for any other String. For a non-String mEx, no filter is
			// set here.
			if (mEx instanceof String){
				String type = (String)mEx;
				if (type.equals("email")){
					setName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});
				}else {
					setName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
				}

			}
			if (oldName != null && oldName.length() > 0){
				setName.setText(oldName);
			}
			setName.setSelection(setName.getText().toString().length());  // 设置光标移动至末尾
			// The watcher is added before mConfirmBtn is assigned further down. This works only
			// because the watcher fires on later edits, not when it is registered.
			setName.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String userEnterEmail = setName.getText().toString();
					if (userEnterEmail.trim().length() <= 0) {
						mConfirmBtn.setEnabled(false);
					} else {
						mConfirmBtn.setEnabled(true);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			mConfirmBtn = (TextView) mDialog.findViewById(R.id.btnSet);
			// The old name was set before the watcher existed, so the button's initial enabled
			// state has to be computed here by hand.
			String userEnterEmail = setName.getText().toString();
			if (userEnterEmail.trim().length() <= 0) {
				mConfirmBtn.setEnabled(false);
			} else {
				mConfirmBtn.setEnabled(true);
			}
			mConfirmBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String userEnterEmail = setName.getText().toString();
					if (userEnterEmail.trim().length() <= 0) {
						try {
							Toast.makeText(mContext, "名称为空，请确认", Toast.LENGTH_SHORT).show();
						} catch (Exception e1) {
						}
						return;
					}else {
						// For a String tag other than "email" or "phone", only the non-empty check
						// applies.
						if (mEx instanceof String){
							String type = (String)mEx;
							if (type.equals("email")){
								String email=setName.getText().toString().replace(" ","").trim();
								final String pattern = "^([\\.a-zA-Z0-9_-])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,}){1,2})$";
								final boolean isMatch = Pattern.matches(pattern, email);
								if (!isMatch){
									try {
										ToastUtil.showToast("格式错误");
									} catch (Exception e1) {
									}
									return;
								}
							}else if (type.equals("phone")){
								// Requires exactly 11 digits: a prefix such as 13x, 14x, 17x,
								// certain 15x or certain 18x, followed by 8 more digits. For
								// example, "13812345678" matches with "138" plus "12345678".
								String phone = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
								String szValidate=setName.getText().toString().replaceAll(" ","").trim();
								if (!szValidate.matches(phone)) {
									try {
										Toast.makeText(mContext, "格式错误", Toast.LENGTH_SHORT).show();
									} catch (Exception e1) {
									}
									return;
								}
							}
						}else {
							String userInputName = setName.getText().toString();
							// Accepts only ASCII letters, digits and CJK ideographs in the range
							// U+4E00 to U+9FA5. Only the ends are trimmed, so "Tom Lee" fails
							// because of its inner space, while "宝宝01" passes.
							String namePattern = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
							if (!userInputName.trim().matches(namePattern)) {
								try {
									Toast.makeText(mContext, "限10个中文、字母或数字", Toast.LENGTH_SHORT).show();
								} catch (Exception e1) {
								}
								return;
							}
						}
					}
					InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(setName.getWindowToken(), 0);
					if (okDismissFlg)
						dismiss();
					// The text passed on has all spaces removed, so it matches what was validated
					// for email and phone.
					if (mListener != null)
						mListener.onSetName(setName.getText().toString().replaceAll(" ", ""), mEx, ResetNameDialog.this);
				}
			});
			TextView btnCancel = (TextView) mDialog.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(setName.getWindowToken(), 0);
					dismiss();
				}
			});
		}
	}

	/**
	 * Uses a caller-supplied layout, so views may be absent; setName and the confirm button are
	 * null-checked. This dialog does not hide the keyboard itself on dismiss, so each button does
	 * that first. Validation always uses the name pattern, whatever the tag is.
	 */
	public ResetNameDialog(Context context, int contentViewId, ResetNameDialogListener listener, String oldName, Object ex) {
		mContext = context;
		mListener = listener;
		mEx = ex;
		if (mDialog == null) {
			mDialog = new Dialog(mContext, R.style.dialog);
			final Window window = mDialog.getWindow();
			if (window != null) {
				window.setWindowAnimations(R.style.dialog_zoom_in_zoom_out);
			}
			mDialog.setContentView(contentViewId);

			mTitle = (TextView) mDialog.findViewById(R.id.title);
			mTitleLine = mDialog.findViewById(R.id.title_line);
			mInfo = (TextView) mDialog.findViewById(R.id.info);
			setName = (EditText) mDialog.findViewById(R.id.setName);
			if (setName != null) {
				if (oldName != null && oldName.length() > 0){
					setName.setText(oldName);
				}
				setName.setSelection(setName.getText().toString().length());  // 设置光标移动至末尾
				setName.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						String userEnterEmail = setName.getText().toString().trim();
						if (userEnterEmail.trim().length() <= 0) {
							mConfirmBtn.setEnabled(false);
						} else {
							mConfirmBtn.setEnabled(true);
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}
			mConfirmBtn = (TextView) mDialog.findViewById(R.id.btnSet);
			if (mConfirmBtn != null && setName != null) {
				String userEnterEmail = setName.getText().toString().trim();
				if (userEnterEmail.trim().length() <= 0) {
					mConfirmBtn.setEnabled(false);
				} else {
					mConfirmBtn.setEnabled(true);
				}
				mConfirmBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String userEnterEmail = setName.getText().toString().trim();
						if (userEnterEmail.trim().length() <= 0) {
							try {
								Toast.makeText(mContext, "名称为空，请确认", Toast.LENGTH_SHORT).show();
							} catch (Exception e1) {
							}
							return;
						} else {

							// The same name rule is used as in the first constructor, with spaces
							// inside the text rejected.
							String userInputName = setName.getText().toString();
							String namePattern = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
							if (!userInputName.trim().matches(namePattern)) {
								try {
									Toast.makeText(mContext, "限20个中文、字母或数字", Toast.LENGTH_SHORT).show();
								} catch (Exception e1) {
								}
								return;
							}

						}
						InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						im.hideSoftInputFromWindow(setName.getWindowToken(), 0);
						if (okDismissFlg)
							dismiss();
						if (mListener != null)
							mListener.onSetName(setName.getText().toString(), mEx, ResetNameDialog.this);
					}
				});
			}
			TextView btnCancel = (TextView) mDialog.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(setName.getWindowToken(), 0);
					dismiss();
				}
			});
		}
	}


	/**
	 * Returns this so that it can be chained with the other setters before show().
	 */
	public ResetNameDialog setOkDismiss(boolean flg) {
		okDismissFlg = flg;
		return this;
	}

	public ResetNameDialog setHint(String hint) {
		if (setName != null)
			setName.setHint(hint);
		return this;
	}

	public ResetNameDialog setOkButton(CharSequence iSequence) {
		if (iSequence != null && mConfirmBtn != null) {
			mConfirmBtn.setText(iSequence);
		}
		return this;
	}

	public ResetNameDialog setTitle(CharSequence iSequence) {
		if (iSequence != null && mTitle != null) {
			// The first title also reveals the divider line beneath it.
			if (mTitle.getVisibility() != View.VISIBLE) {
				mTitle.setVisibility(View.VISIBLE);
				mTitleLine.setVisibility(View.VISIBLE);
			}
			mTitle.setText(iSequence);
		}
		return this;
	}

	public ResetNameDialog setInfo(CharSequence iSequence) {
		if (iSequence != null && mInfo != null) {
			mInfo.setText(iSequence);
		}
		return this;
	}

	/**
	 * Failures while showing are swallowed, and the window check skips showing when no window
	 * exists.
	 */
	public ResetNameDialog show() {
		try {
			if (mDialog != null && mDialog.getWindow() != null) {
				mDialog.show();
			}
		} catch (Exception e1) {
		}
		// Sent even if the show was skipped or threw; 300 ms later the keyboard is forced open for
		// the input field.
		inputHandler.sendEmptyMessageDelayed(MSG_ShowInput, 300);
		return this;
	}

	/**
	 * A Handler built with no looper argument binds to the looper of the thread that creates this
	 * object, so construction needs a thread that has one, normally the UI thread.
	 */
	private Handler inputHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ShowInput) {
				InputMethodManager im = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				im.showSoftInput(setName, InputMethodManager.SHOW_FORCED);
			}
		}
	};

	/**
	 * Replaces every existing filter on the field, including the length filter chosen from the tag
	 * in the first constructor.
	 */
	public ResetNameDialog setMaxInputLen(int len) {
		if (setName != null)
			setName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
		return this;
	}

	/**
	 * Safe to call repeatedly. It does nothing without a window, and any exception from the dialog
	 * is swallowed.
	 */
	public ResetNameDialog dismiss() {
		try {
			if (mDialog != null && mDialog.getWindow() != null) {
				mDialog.dismiss();
			}
		} catch (Exception e1) {
		}
		return this;
	}

	/**
	 * A null argument keeps the current text. Setting text also fires the watcher, and the
	 * explicit recheck here gives the same enabled result.
	 */
	public void setName(String oldName) {
		if (setName != null) {
			if (oldName != null){
				setName.setText(oldName);
			}
			String userEnterEmail = setName.getText().toString().trim();
			if (userEnterEmail.trim().length() <= 0) {
				mConfirmBtn.setEnabled(false);
			} else {
				mConfirmBtn.setEnabled(true);
			}
		}
	}
}
