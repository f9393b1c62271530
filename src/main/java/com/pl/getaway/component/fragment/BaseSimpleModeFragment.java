/*
 * Base for main-mode pages that own a toolbar. setupToolbar reads title, elevation and the two
 * flags. With the main menu it installs the shared menu, toggles between two permission items from
 * PermissionSubjectHolder emissions, handles menu clicks, and may pop one-time hints. Without it,
 * subclasses build the menu and handle clicks through onOptionsItemSelected. GuideStepEvent steps
 * highlight the permission item. onResume replays the sticky event once the first-install flag is
 * set. The subscription's Disposable is released in onDestroy.
 */
package com.pl.getaway.component.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.clockin.ClockInActivity;
import com.pl.getaway.component.Activity.permission.PermissionSubjectHolder;
import com.pl.getaway.component.Activity.points.LearnToUseActivity;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.FirstGuideCard;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AppConfig;
import app.shared.ContextHelper;
import app.shared.DelayedRunner;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.DialogConfig;
import app.shared.GuideFlags;
import app.shared.GuideHelper;
import app.shared.GuideShape;
import app.shared.GuideStepEvent;
import app.shared.HintPopup;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import io.reactivex.disposables.Disposable;

public class BaseSimpleModeFragment extends BaseFragment{
	/**
	 * Both flags are read only inside setupToolbar, so their setters must run before it.
	 */
	public boolean showBackButton = false;
	public boolean showMainMenu = true;
	public Toolbar toolbar;
	//保存订阅信息，防止内存泄漏
	public Disposable disposable;
	public boolean guideShown;
	/**
	 * Static, so these flags are shared by every instance for the life of the process, and each
	 * hint pops at most once per process.
	 */
	public static boolean firstInstallGuideShown;
	public static boolean permissionGuideShown;

	public String getTitle() {
		return "";
	}

	public void setupMenu(Toolbar toolbar) {

	}

	public float getElevation() {
		return 0;
	}

	@Override
	public void onDestroy() {
		if(disposable != null) {
			if (!disposable.isDisposed()) {
				disposable.dispose();
			}
		}
		super.onDestroy();
	}

	/**
	 * 用于加载顶部ToolBar
	 */
	public void setupToolbar(View root) {
		// 填充ToolBar
		toolbar = root.findViewById(R.id.toolbar);
		toolbar.setTitle(getTitle());
		// View.setElevation exists only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			toolbar.setElevation(getElevation());
		if (showBackButton) {
			toolbar.setNavigationIcon(R.drawable.arraw_back_black);
			toolbar.setNavigationContentDescription("返回");
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		} else {
			toolbar.setNavigationIcon(null);
		}
		// 右侧菜单
		if(showMainMenu){
			toolbar.inflateMenu(R.menu.main_top_new_ui_menu);
			final MenuItem helpMenu = toolbar.getMenu().findItem(R.id.action_help);
			helpMenu.setOnMenuItemClickListener(item -> onHelpItemClick(item));
			final MenuItem checkPermissionItem = toolbar.getMenu().findItem(R.id.check_permission);
			final MenuItem checkPermissionHintItem = toolbar.getMenu().findItem(R.id.check_permission_with_hint);
			// Each emission picks which permission item is visible: true shows the hint variant,
			// false shows the plain one. The subscription's Disposable is stored through
			// setDisposable.
			PermissionSubjectHolder.subject.subscribe(
					RxUtils.createWithMessage(
							isGranted -> setPermissionItemsVisible(checkPermissionHintItem, checkPermissionItem, isGranted),
							(disposable, tag) -> setDisposable(disposable, tag)
					)
			);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch (item.getItemId()) {
						case R.id.check_permission:
						case R.id.check_permission_with_hint:
							ContextHelper.showPermissionCheck(getActivity(), null);
							return true;
						case R.id.check_clock_in:
							// The clock-in screen gets the menu item's view, looked up by id in
							// root.
							ClockInActivity.start(getActivity(), root.findViewById(item.getItemId()));
							return true;
						case R.id.check_jobs:
							CheckJobActivity.start(getActivity(), CalendarDay.today());
							return true;
						default:
							break;
					}
					return false;
				}
			});
			// Hints are attempted only when the shared menu exists, since their anchors are its
			// items.
			showGuides(root);
		}else {
			setupMenu(toolbar);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					return onOptionsItemSelected(item);
				}
			});
		}
	}

	public void setShowBackButton(boolean showBackButton) {
		this.showBackButton = showBackButton;
	}

	public void setShowMainMenu(boolean showMainMenu) {
		this.showMainMenu = showMainMenu;
	}

	private void showPermissionHint(View root) {
		View anchorView = root.findViewById(R.id.check_permission);
		// Only one of the two permission items is visible, so the hint variant is used when the
		// plain one is not found.
		anchorView = anchorView == null ? root.findViewById(R.id.check_permission_with_hint) : anchorView;
		HintPopup.show(getActivity(), anchorView, "功能不正常？点击加固权限");
	}

	private void showClockInHint(View root) {
		View anchorView = root.findViewById(R.id.check_clock_in);
		HintPopup.show(getActivity(), anchorView, "手动打卡有积分奖励哦~");
	}

	public final void showGuides(View root) {
		// The else branch runs whenever this test fails, including when permission is not granted
		// yet. So with no permission, the clock-in check below can still run.
		if (!firstInstallGuideShown && ContextHelper.from(root.getContext()).isGranted()) {
			boolean alreadyShowFirstInstallGuide = AppConfig.isFlagSet("main_tag_already_show_first_install_guide");
			if (!alreadyShowFirstInstallGuide) {
				// 显示权限提示
				boolean shown = PrefUtil.getBoolean("guide_tag_getaway_activity_motto", false);
				// The permission hint appears only after guide_tag_getaway_activity_motto is set,
				// 700 ms later. The static flag is set only in that case.
				if (shown) {
					firstInstallGuideShown = true;
					DelayedRunner.runDelayed(() -> showPermissionHint(root), 700);
				}
			}
		} else if (!permissionGuideShown) {
			// The four checks run in order and stop at the first allowed one. Any allowed check
			// pops the clock-in hint after 700 ms, once per process.
			boolean shown = GuideFlags.checkMonitorTime().allowed;
			if (!shown)
				shown = GuideFlags.checkPomodoroTime().allowed;
			if (!shown)
				shown = GuideFlags.checkSleepTime().allowed;
			if (!shown)
				shown = GuideFlags.checkEarlyRiseTime().allowed;
			if (shown) {
				permissionGuideShown = true;
				DelayedRunner.runDelayed(() -> showClockInHint(root), 700);
			}
		}
	}

	/**
	 * Named per greenrobot EventBus main-thread delivery. Events are ignored unless the page is
	 * really visible.
	 */
	public void onEventMainThread(GuideStepEvent event) {
		if(!isRealVisible())
			return;
		if (event.step == 1 || event.step == 18) {
			// guideShown blocks repeated step 1 or 18 events until the user taps the guide; the
			// tap handler clears it.
			if (guideShown)
				return;
			guideShown = true;
			final View checkPermissionItem = toolbar.findViewById(R.id.check_permission);
			final View anchorView = checkPermissionItem == null ? toolbar.findViewById(R.id.check_permission_with_hint) : checkPermissionItem;
			if (anchorView == null)
				return;
			DialogConfig.GuideHighlightParams options = GuideHelper.createDefaultArrowParams();
			options.gravity = Gravity.BOTTOM;
			GuideHelper.showGuideAtStep(
					getActivity(),
					anchorView, GuideShape.GuideShapeType.CIRCLE,
					event.step == 1 ? "第一步：权限加固，" + getActivity().getString(com.qq.e.R.string.app_name) + "才能正常工作" :
							(FeatureFlags.finalStepMode ? "最后一步：权限加固\n\n授予" + getActivity().getString(com.qq.e.R.string.app_name) + "所需权限，帮你达成自律目标"
									: "准备好开始自律生活了吗？\n\n让我们再回到第一步，把权限都设置好吧"),
					"开始设置",
					56,
					5,
					options,
					event.step,
					view -> {
						// 进入第一次的权限开启页面
						if (event.step == 1) {
							// Step 1 records step 2 as the next install step and posts it. Step 18
							// ends the first guide instead.
							PreferenceHelper.putInt("guide_show_first_install_step", 2);
							EventBus.getDefault().post(new GuideStepEvent(2));
						} else {
							FirstGuideCard.finishGuide();
						}
						guideShown = false;
						// The anchor is then clicked, so the tap also opens the permission check
						// as if the toolbar item itself were pressed.
						anchorView.performClick();

					}
			);
		}else if(event.step == 1001){
			// Step 1001 has no guideShown guard, so each such event shows the guide again.
			final View checkPermissionItem = toolbar.findViewById(R.id.check_permission);
			final View anchorView = checkPermissionItem == null ? toolbar.findViewById(R.id.check_permission_with_hint) : checkPermissionItem;
			if (anchorView == null)
				return;
			DialogConfig.GuideHighlightParams options = GuideHelper.createDefaultArrowParams();
			options.gravity = Gravity.BOTTOM;
			GuideHelper.showGuide(
					getActivity(),
					anchorView, GuideShape.GuideShapeType.CIRCLE,
					"点这里，加固权限，" + getActivity().getString(com.qq.e.R.string.app_name) + "才能正常工作",
					"教Ta设置",
					56,
					5,
					options,
					view -> {
						anchorView.performClick();
					}
			);
		}
	}

	/**
	 * 帮助菜单的item的点击事件，启动任务中心界面和使用引导界面
	 */
	private boolean onHelpItemClick(MenuItem item) {
		Intent intent1 = TaskCenterActivity.createIntent(getActivity(), -1, null);
		Intent intent2 = LearnToUseActivity.createIntent(getActivity());
		// With startActivities the last intent ends up on top. The guide screen opens above the
		// task center, and going back leads to the task center.
		getActivity().startActivities(new Intent[]{intent1, intent2});
		return true;
	}

	/**
	 * @param value true时显示checkPermissionHintItem，否则显示checkPermissionItem
	 */
	public static void setPermissionItemsVisible(MenuItem checkPermissionHintItem, MenuItem checkPermissionItem, Boolean value){
		// value must not be null, since it is unboxed for both calls.
		checkPermissionHintItem.setVisible(value);
		checkPermissionItem.setVisible(!value);
	}

	private void setDisposable(Disposable d, String tag){
		disposable = d;
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean alreadyShowFirstInstallGuide = AppConfig.isFlagSet("main_tag_already_show_first_install_guide");
		if(alreadyShowFirstInstallGuide){
			// Replays the latest sticky GuideStepEvent on each resume, so a step posted while this
			// page was not in front can still show. onEventMainThread still drops it if the page
			// is not really visible.
			GuideStepEvent guideStepEvent = EventBus.getDefault().getStickyEvent(GuideStepEvent.class);
			if(guideStepEvent != null)
				onEventMainThread(guideStepEvent);
		}
	}
}
