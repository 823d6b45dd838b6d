/*
 * Lists household members from MemberDao and marks the one whose number is stored under "MEMBERNO"
 * in the "SELECTEDMEMBER" preferences. onCreate binds the list and the DAO. onResume applies the
 * skin and reloads the list on every return to the screen, so edits made elsewhere show up. The
 * background step loads the members and sets their flags. onPostExecute stores the list in members
 * and hands it to the adapter. Tapping a row or calling addMember opens HomeMemberEditActivity
 * with a Member under the "member" key.
 */
package cn.by88990.smarthome.v1.healthy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.by88990.smarthome.v1.R;
import cn.by88990.smarthome.v1.healthy.adapter.HealthUserAdapter;
import cn.by88990.smarthome.v1.healthy.bo.Member;
import cn.by88990.smarthome.v1.healthy.dao.MemberDao;
import cn.by88990.smarthome.v1.util.SkinSettingManager;

import java.util.List;

/**
 * 健康管理--》头像--》显示人员列表
 * 
 */
public class HealthUserList extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * 显示用户列表
	 */
	private ListView userlistview;
	/**
	 * 当前上下文变量
	 */
	private Context context;
	/**
	 * 成员数据的访问对象
	 */
	private MemberDao memberDao;

	/**
	 * 健康用户的列表填充
	 */
	private HealthUserAdapter healthuseradapter;
	/**
	 * 用户的所有信息列表
	 */
	private List<Member> members;
	/**
	 * 共享首选项存储当前选中的用户信息
	 */
	private SharedPreferences preferences;
	/**
	 * 当前选中的用户编号
	 */
	private int selectedMemberNo;
	/**
	 * 选择设置皮肤的专用变量
	 */
	private SkinSettingManager mSettingManager;
	/**
	 * 当前Activity的父容器
	 */
	private LinearLayout[] layout;
	/**
	 * 布局数组
	 */
	private int[] layouts = new int[] { R.id.background_ll };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.userlist);
		context = this;
		memberDao = new MemberDao(context);
		userlistview = (ListView) findViewById(R.id.healthuserlist);
		userlistview.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The array gets one layout per id in layouts; with a single id the loop runs once, and
		// mSettingManager keeps the last manager created.
		layout = new LinearLayout[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			// 设置皮肤资源
			layout[i] = (LinearLayout) findViewById(layouts[i]);
			mSettingManager = new SkinSettingManager(this, layout[i]);
			mSettingManager.initSkins();
		}

		// 初始化用户列表信息
		initMemberListData();
	}

	/**
	 * 初始化用户列表信息
	 */
	private void initMemberListData() {

		new AsyncTask<Void, Void, List<Member>>() {
			@Override
			protected List<Member> doInBackground(Void... types) {
				// This runs off the main thread and loads a new list. The members field, which
				// onItemClick later reads by list position, is only replaced on the main thread.
				List<Member> members = memberDao.selAllMember();
				preferences = getSharedPreferences("SELECTEDMEMBER",
						Activity.MODE_PRIVATE);
				// With nothing stored the value is -1, so no member is flagged unless one has
				// number -1.
				selectedMemberNo = preferences.getInt("MEMBERNO", -1);

				// Every flag is rewritten on each load, so a member that was selected earlier is
				// cleared. Any members sharing the stored number are all flagged.
				for (int i = 0; i < members.size(); i++) {
					if (members.get(i).getMemberNo() == selectedMemberNo) {
						members.get(i).isSelected = true;
					} else {
						members.get(i).isSelected = false;
					}
				}
				return members;
			}

			@Override
			protected void onPostExecute(List<Member> result) {
				// A null result keeps the previous list and adapter.
				if (result != null) {
					members = result;
					// On later resumes the existing adapter gets the new data instead of being
					// rebuilt.
					if (healthuseradapter != null) {
						healthuseradapter.setData(result);
					} else {
						healthuseradapter = new HealthUserAdapter(
								HealthUserList.this, result);
						userlistview.setAdapter(healthuseradapter);
					}
				}
			}
		}.execute();
	}

	/**
	 * 返回键监听器
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 列表点击事件监听器
	 * 
	 * @param viewgroup
	 * @param view
	 * @param position
	 * @param arg3
	 */
	@Override
	public void onItemClick(AdapterView<?> viewgroup, View view, int position,
			long arg3) {
		// Position indexes the list set in onPostExecute, which matches the rows only while the
		// adapter shows that list one-to-one.
		Member member = members.get(position);
		Intent intent = new Intent(this, HomeMemberEditActivity.class);
		intent.putExtra("member", member);
		HealthUserList.this.startActivity(intent);
	}

	/**
	 * 添加用户监听器
	 * 
	 * @param v
	 */
	public void addMember(View v) {
		// A fresh Member with memberNo -1, the same value onResume reads when no selection is
		// stored. Birth fields and height are -1, with imgNo 1, role 1 and sex 0. It goes under
		// the same extra key used for existing members.
		Member member = new Member();
		member.setMemberNo(-1);
		member.setImgNo(1);
		member.setRole(1);
		member.setSex(0);
		member.setBirthDay(-1);
		member.setBirthMonth(-1);
		member.setBirthYear(-1);
		member.setHeight(-1);
		Intent intent = new Intent(this, HomeMemberEditActivity.class);
		intent.putExtra("member", member);
		HealthUserList.this.startActivity(intent);
	}
}
