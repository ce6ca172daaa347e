/*
 * Hosts the main screen, a view pager of five pages driven by bottom tabs, with three pages filled
 * lazily by Flutter fragments on first visit. Tab clicks, new intents and key events all go
 * through switchFragment, which checks the tab via MainTabManager, picks the pager index and
 * reports page start and end to analytics. initView relies on initData having filled tabManager
 * and the fragment list first. A highlight guide is shown until its removal is recorded in
 * preferences.
 */
package com.ralretro.aicourse.task.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.robot.td.minirobot.flutter.main.FlutterManager;
import com.robot.td.minirobot.flutter.tools.AppGlobal;
import com.robot.td.minirobot.utils.ResUtils;
import com.robot.td.minirobot.utils.SpUtils;
import com.robot.td.minirobot.utils.UMengCustomEventUtils;
import com.robot.td.minirobot.utils.Utils;
import com.ralretro.aicourse.adapter.DynamicFragmentAdapter;
import com.ralretro.aicourse.base.mvp.BaseActivity;
import com.ralretro.aicourse.customview.CustomViewPager;
import com.ralretro.aicourse.customview.TabView;
import com.ralretro.aicourse.task.guid.OnTopPosCallback;
import com.ralretro.aicourse.task.home.HomeFragment;
import com.ralretro.aicourse.task.my.MyFragment;
import com.ralretro.aicourse.utils.ClickUtilsWrapper;
import com.ralretro.makerzoid.R;
import com.umeng.analytics.MobclickAgent;

import io.flutter.embedding.android.FlutterFragment;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.RectLightShape;

public class MainActivity extends BaseActivity<IMainContract.IView, IMainContract.IPresenter> implements IMainContract.IView {

	@BindView(R.id.vp_content)
	CustomViewPager vpContent;

	@BindView(R.id.tab1)
	TabView tab1;
	@BindView(R.id.tab_shop)
	TabView tab_shop;
	@BindView(R.id.tab2)
	TabView tab2;
	@BindView(R.id.tab3)
	TabView tab3;
	@BindView(R.id.tab4)
	TabView tab4; //我的

	/**
	 * Pages by index: 0 home, 1 shop, 2 lessons, 3 package, 4 my. Slots 1 to 3 hold blank Fragment
	 * placeholders until switchFragment or onShopTabClick replaces them with Flutter fragments.
	 */
	public final List fragments = new ArrayList(5);
	public DynamicFragmentAdapter fragmentAdapter;
	/**
	 * Time in epoch milliseconds until which a second back press is let through; it starts at
	 * zero, so the first press always shows the toast.
	 */
	public long lastBackPressTime;

	/**
	 * -1 means no page has been shown yet, which getPageName and switchFragment check before
	 * reading the list.
	 */
	public int currentPageIndex = -1;
	
	public HomeFragment homeFragment;
	public MyFragment myFragment;
	
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void initListener() {
		super.initListener();
		
		ClickUtilsWrapper.setOnClickListener(tab1, this::onHomeTabClick);
		ClickUtilsWrapper.setOnClickListener(tab_shop, this::onShopTabClick);
		ClickUtilsWrapper.setOnClickListener(tab2, this::onLessonsTabClick);
		ClickUtilsWrapper.setOnClickListener(tab3, this::onPackageTabClick);
		ClickUtilsWrapper.setOnClickListener(tab4, this::onMyTabClick);
	}

	/**
	 * 主页点击事件处理
	 * 
	 * @param v 按下的tab柄
	 */
	private void onHomeTabClick(View v) {
		switchFragment("homeFragment");
		UMengCustomEventUtils.onBottomNaviClick(this, tab1.getText());
	}

	/**
	 * 商店点击事件处理
	 * 
	 * @param v 按下的tab柄
	 */
	private void onShopTabClick(View v) {
		// Same placeholder check as the shop case in switchFragment; once slot 1 holds a Flutter
		// fragment, that case skips its own creation.
		if(!(fragments.get(1) instanceof FlutterFragment)) {
			FlutterFragment flutterFragment = FlutterManager.createFragment("/shop");
			fragments.set(1, flutterFragment);
			fragmentAdapter.setFragments(fragments);
		}
		switchFragment("shopFragment");
		UMengCustomEventUtils.onBottomNaviClick(this, tab_shop.getText());
	}

	/**
	 * 课程点击事件处理
	 * 
	 * @param v 按下的tab柄
	 */
	private void onLessonsTabClick(View v) {
		switchFragment("lessonsFragment");
		UMengCustomEventUtils.onBottomNaviClick(this, tab2.getText());
	}

	/**
	 * 功能点击事件处理
	 * 
	 * @param v 按下的tab柄
	 */
	private void onPackageTabClick(View v) {
		switchFragment("packageFragment");
		UMengCustomEventUtils.onBottomNaviClick(this, tab3.getText());
	}

	/**
	 * 我的点击事件处理
	 * 
	 * @param v 按下的tab柄
	 */
	private void onMyTabClick(View v) {
		switchFragment("myFragment");
		UMengCustomEventUtils.onBottomNaviClick(this, tab4.getText());
	}


	@Override
	public boolean useCustomPageName() {
		return true;
	}

	@Override
	public String getPageName() {
		// Empty before the first switchFragment; afterwards the class name of the fragment now
		// shown.
		if (currentPageIndex == -1 || currentPageIndex >= fragments.size()) {
			return "";
		}
		return ((Fragment) fragments.get(currentPageIndex)).getClass().getName();
	}

	@Override
	public IMainContract.IPresenter createPresenter() {
		return new MainPresenter();
	}

	public void clickKnown(View v) {
		// Advances while guide steps remain, else removes the guide, which fires the remove
		// callback that stores SHOW_USER_GUID. Needs showGuide to have run first, since highLight
		// is null otherwise.
		if (highLight.isShowing() && highLight.isNext()) {
			highLight.next();
		} else {
			highLight.remove();
		}
	}

	/**
	 * Null or empty names are ignored, as when onNewIntent gets no "fragment" extra. A name
	 * outside the five cases keeps index 0, and MainTabManager also falls back to the home tab, so
	 * the pager and the tabs both land on home.
	 */
	public final void switchFragment(String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		//切换底部导航栏TAB
		tabManager.selectTab(value);
		int index = 0;
		switch (value) {
			case "myFragment":
				index = 4;
				break;
			case "packageFragment":
				// Swaps the placeholder for a Flutter fragment only once and hands the list to the
				// adapter so the pager shows the new page.
				if(!(fragments.get(3) instanceof FlutterFragment)) {
					FlutterFragment flutterFragment = FlutterManager.createPackageFragment(this);
					fragments.set(3, flutterFragment);
					fragmentAdapter.setFragments(fragments);
				}
				index = 3;
				break;
			case "shopFragment":
				if(!(fragments.get(1) instanceof FlutterFragment)) {
					FlutterFragment flutterFragment = FlutterManager.createFragment("/shop");
					fragments.set(1, flutterFragment);
					if (fragmentAdapter != null) {
						fragmentAdapter.setFragments(fragments);
					}
				}
				index = 1;
				break;
			case "lessonsFragment":
				if(!(fragments.get(2) instanceof FlutterFragment)) {
					FlutterFragment flutterFragment = FlutterManager.createLessonsFragment(this);
					fragments.set(2, flutterFragment);
					fragmentAdapter.setFragments(fragments);
				}
				index = 2;
				break;
			case "homeFragment":
				 break;
		}
		// false switches pages without a smooth scroll.
		vpContent.setCurrentItem(index, false);

		// Ends the previous page's analytics timing even when the index is unchanged, so tapping
		// the current tab again ends and restarts the same page.
		if (currentPageIndex != -1 && currentPageIndex < fragments.size()) {
			MobclickAgent.onPageEnd(((Fragment) fragments.get(currentPageIndex)).getClass().getName());
		}
		if (index < fragments.size()) {
			MobclickAgent.onPageStart(((Fragment) fragments.get(index)).getClass().getName());
		}
		currentPageIndex = index;
	}
	
 	public HighLight highLight;

	public static HighLight getHighLight(MainActivity activity) {
		return activity.highLight;
	}

	/**
	 * The field is assigned before the layout callback runs, so the callback reads it through
	 * getHighLight. The three steps point at iv_change from below and the lessons and package tabs
	 * from above, each with offset 20f.
	 */
	public void showGuide() {
		highLight = new HighLight(this)
				.autoRemove(false)
				.intercept(true)
				.enableNext()
				.setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
					@Override
					public void onLayouted() {
						getHighLight(MainActivity.this)
								.addHighLight(R.id.iv_change, R.layout.info_guid_1,
										new OnBottomPosCallback(20f), new RectLightShape())
								.addHighLight(R.id.tab2, R.layout.info_guid_2,
										new OnTopPosCallback(20f), new RectLightShape())
								.addHighLight(R.id.tab3, R.layout.info_guid_3,
										new OnTopPosCallback(20f), new RectLightShape());
						getHighLight(MainActivity.this).show();
						BarUtils.setStatusBarColor(MainActivity.this, ResUtils.getColor(R.color.maskColor));
					}
				}).setOnRemoveCallback(new HighLightInterface.OnRemoveCallback() {
					@Override
					public void onRemove() {
						// Stored on any removal, so initView does not show the guide again on
						// later launches.
						SpUtils.putBoolean("SHOW_USER_GUID", true);
						BarUtils.setStatusBarColor(MainActivity.this, ResUtils.getColor(R.color.transparent));
					}
				});
	}

	public MainTabManager tabManager;

	@Override
	public void initData() {
		super.initData();
		tabManager = new MainTabManager();
		tabManager.bindTabs(tab1, tab_shop, tab2, tab3, tab4);

		homeFragment = new HomeFragment();
		myFragment = new MyFragment();

		fragments.add(homeFragment);
		fragments.add(new Fragment());
		fragments.add(new Fragment());
		fragments.add(new Fragment());
		fragments.add(myFragment);
	}


	
	@Override
	public void initView() {
		super.initView();
		// switchFragment runs here before fragmentAdapter is created. The default tab must
		// therefore be one whose case does not call the adapter unguarded, such as home, shop or my.
		String fragmentName = tabManager.setupTabs();
		switchFragment(fragmentName);
		// A limit equal to the list size, 5, keeps every page alive while switching instead of
		// recreating it.
		vpContent.setOffscreenPageLimit(fragments.size());
		fragmentAdapter = new DynamicFragmentAdapter(getSupportFragmentManager(), fragments);
		vpContent.setAdapter(fragmentAdapter);

		MobclickAgent.onEvent(this, "app_main_init");

		// Defaults to false, so the guide shows until onRemove stores true.
		boolean isShow = SpUtils.getBooleanOrDefault("SHOW_USER_GUID", false);
		if (!isShow) {
			showGuide();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 1001 reloads the my page; every other result, including a
		// cancelled 1001, goes to the scan handler.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			if (myFragment != null)
				myFragment.reload();
		} else {
			AppGlobal.handleScanResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTimeMillis = System.currentTimeMillis();
			// Example: a press at 10000 ms sets the limit to 11500 and shows the toast; a press at
			// 11000 is within it and falls through to the default handling; a press at 12000
			// starts over with a new toast.
			if (lastBackPressTime < currentTimeMillis) {
				lastBackPressTime = currentTimeMillis + 1500L;
				Utils.showToast(R.string.press_the_exit_again);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key release while the lessons or package page is shown returns to home and is
		// consumed.
		if (vpContent.getCurrentItem() == 2 || vpContent.getCurrentItem() == 3) {
			switchFragment("homeFragment");
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// A missing extra gives null, which switchFragment ignores.
		String str = intent.getStringExtra("fragment");
		switchFragment(str);
	}
}
