/*
 * Offers one-tap login with an account that LoginInfoHelper saved earlier. initView loads the
 * saved list and preselects its last entry. Tapping the username row opens or closes a dropdown
 * ListView; its LoginAdapter shows the list in reverse order, so row 0 is the last stored entry.
 * Picking a row makes it current and stores it again, a row's close icon deletes it, and any touch
 * the ProxyActivity reports hides the dropdown. Confirm logs in with the current entry's username
 * and password, and "other" switches to HomeFragment.
 */
package com.oblarex.sdk.login.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.charles.library.utils.Logger;
import com.oblarex.sdk.base.ProxyActivity;
import com.oblarex.sdk.helper.FragmentHelper;
import com.oblarex.sdk.helper.ResUtils;
import com.oblarex.sdk.login.LoginFragment;
import com.oblarex.sdk.login.LoginInfo;
import com.oblarex.sdk.login.LoginInfoHelper;

import java.util.List;

public class QuickFragment extends LoginFragment {

	private ImageView mImgPull;
	private TextView  mTextUsername;
	private ListView  mListView;
	private View      mLayoutUsername;

	/**
	 * Saved logins in stored order. The adapter and every index calculation read this one list,
	 * and it is replaced from the helper after each re-store.
	 */
	private List<LoginInfo.LoginListBean> mLoginInfoList;
	private LoginInfo.LoginListBean       mCurrentLogin;
	private LoginAdapter                  mLoginAdapter;

	@Override
	protected String setFragmentLayout() {
		return "fragment_login_quick";
	}

	@Override
	protected String setTitle() {
		return "";
	}

	@Override
	protected void initView() {
		mActivity.setLogoVisible(true);
		mActivity.setCloseVisible(false);

		mImgPull = mContextView.findViewById(ResUtils.getResById(mContext, "image_pull", "id"));

		mContextView.findViewById(ResUtils.getResById(mContext, "text_other", "id")).setOnClickListener(this);
		mContextView.findViewById(ResUtils.getResById(mContext, "text_confirm", "id")).setOnClickListener(this);

		mLayoutUsername = mContextView.findViewById(ResUtils.getResById(mContext, "layout_username", "id"));
		mLayoutUsername.setOnClickListener(this);

		mTextUsername = mContextView.findViewById(ResUtils.getResById(mContext, "edit_quick_username", "id"));

		mLoginInfoList = LoginInfoHelper.getInstance().getLoginInfo(mContext).getLoginList();

		// Expects a non-empty list. With three saved entries this reads index 2, the same entry
		// the adapter draws in row 0.
		mCurrentLogin = mLoginInfoList.get(mLoginInfoList.size() - 1);
		mTextUsername.setText(mCurrentLogin.getUsername());

		mListView = mContextView.findViewById(ResUtils.getResById(mContext, "list_view_quick", "id"));
		mLoginAdapter = new LoginAdapter();
		mListView.setAdapter(mLoginAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Maps the visible row back to its stored index: with three entries, row 0 is
				// index 2 and row 2 is index 0.
				mCurrentLogin = mLoginInfoList.get(mLoginInfoList.size() - 1 - position);
				mTextUsername.setText(mCurrentLogin.getUsername());
				LoginInfoHelper.getInstance().addLoginInfo(mContext, mLoginInfoList.get(mLoginInfoList.size() - 1 - position));
				// Reloads from the helper after re-storing, so the list, the adapter and later
				// index maths follow whatever order addLoginInfo saved; mCurrentLogin keeps the
				// object picked above.
				mLoginInfoList = LoginInfoHelper.getInstance().getLoginInfo(mContext).getLoginList();
				mLoginAdapter.notifyDataSetChanged();
				mListView.setVisibility(View.GONE);
				mImgPull.setImageResource(ResUtils.getResById(mContext, "sdk_login_quick_pull", "drawable"));
			}
		});

		// 点击空白，关闭 listView
		mProxyActivity.setOnTouchEvent(new ProxyActivity.MyOnTouchEvent() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				// Hides the dropdown and restores the closed-arrow icon, the same pair of steps
				// used when a row is picked or the username row is tapped again.
				mListView.setVisibility(View.GONE);
				mImgPull.setImageResource(ResUtils.getResById(mContext, "sdk_login_quick_pull", "drawable"));
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtils.getResById(mContext, "text_other", "id")) {// 切换帐号
			FragmentHelper.getInstance().switchFragment(HomeFragment.class);
		} else if (v.getId() == ResUtils.getResById(mContext, "text_confirm", "id")) {// 立即登录
			// Uses the credentials stored with the current entry; no typed input is read here.
			mPresenter.doLogin(mCurrentLogin.getUsername(), mCurrentLogin.getPassword());
		} else if (v.getId() == ResUtils.getResById(mContext, "layout_username", "id")) {// 下拉列表
			// The arrow icon follows visibility: pull2 while the list is open, pull while it is
			// closed.
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
				mImgPull.setImageResource(ResUtils.getResById(mContext, "sdk_login_quick_pull", "drawable"));
			} else {
				mListView.setVisibility(View.VISIBLE);
				mImgPull.setImageResource(ResUtils.getResById(mContext, "sdk_login_quick_pull2", "drawable"));
			}
		}
	}

	/**
	 * Rows are drawn in reverse of mLoginInfoList, so each lookup converts a position with size -
	 * 1 - position; getItem and getItemId both return the position itself.
	 */
	private class LoginAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mLoginInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, ResUtils.getResById(mContext, "item_list_login", "layout"), null);
				holder.textUsername = convertView.findViewById(ResUtils.getResById(mContext, "text_item_username", "id"));
				holder.imgClose = convertView.findViewById(ResUtils.getResById(mContext, "img_item_close", "id"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textUsername.setText(mLoginInfoList.get(mLoginInfoList.size() - 1 - position).getUsername());

			// The listener is set again on each bind, so a recycled row deletes the entry for the
			// position it currently shows.
			holder.imgClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = mLoginInfoList.size() - 1 - position;
					Logger.d("index:" + index);
					mLoginInfoList.remove(index);
					// Hands the already shortened list to the helper.
					LoginInfoHelper.getInstance().removeLoginInfo(mContext, mLoginInfoList);
					if (mLoginInfoList.isEmpty()) {// 删除最后一个，跳到登录页
						FragmentHelper.getInstance().switchFragment(HomeFragment.class);
					} else {
						mLoginAdapter.notifyDataSetChanged();
						// After a deletion the last stored entry becomes current again, even when
						// a different row was removed.
						mCurrentLogin = mLoginInfoList.get(mLoginInfoList.size() - 1);
						mTextUsername.setText(mCurrentLogin.getUsername());
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView textUsername;
			View     imgClose;
		}
	}

}
