/*
 * Turns scheme names and shortcut keys from light apps into screen launches, and queues background
 * ad detail fetches. handleScheme first lets DelegateHelper claim the scheme and returns true only
 * in that case. Otherwise it maps the scheme name to an int code, and a second switch on that code
 * starts the matching screen. After that it returns false whether or not anything was launched.
 * openFileShortcut does the same for file shortcut keys, and requestAdDetail queues a network task
 * keyed by the ad key.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ccwy.yzj.R;
import com.kdweibo.android.data.prefs.AppPrefs;
import com.kdweibo.android.data.prefs.UserPrefs;
import com.kdweibo.android.network.exception.AbsException;
import com.kdweibo.android.ui.activity.CompanyAuthenticationActivity;
import com.kdweibo.android.ui.activity.FreeCallWaitingActivity;
import com.kdweibo.android.ui.activity.InviteColleagueActivity;
import com.kdweibo.android.ui.activity.MyFileActivity;
import com.kdweibo.android.ui.activity.MyFileTmpActivity;
import com.kdweibo.android.ui.activity.NavOrgManagementActivity;
import com.kdweibo.android.util.AppIdUtil;
import com.kdweibo.android.util.AppNavigationUtil;
import com.kdweibo.android.util.ResourceUtils;
import com.kdweibo.android.util.TrackUtil;
import com.dornemex.eas.eclite.message.openserver.AdDetailResponse;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.MyFileUtils;
import com.galvonex.account.login.activity.CreateEnterpriseActivity;
import com.galvonex.account.login.activity.TrustedDevicePhoneActivity;
import com.galvonex.contact.contactTab.ui.ContactV10Activity;
import com.galvonex.delegate.DelegateHelper;
import com.galvonex.framework.router.IntentRouter;
import com.galvonex.scan.CameraFetureBizActivity;
import com.galvonex.search.home.SearchMainActivity;

import org.json.JSONObject;

/**
 * 应用页跳转集合
 */
public class LightAppNavigator {
	
	/**处理scheme**/
	public static boolean handleScheme(Activity context,String scheme,JSONObject jsonObject){
        // A null jsonObject is replaced by an empty one, so the delegate never receives null.
        if (DelegateHelper.INSTANCE.parseLocalScheme(context, scheme, jsonObject != null ? jsonObject : new JSONObject())) {
            return true;
        }

        // The value -1 marks an unrecognised scheme, which falls to the default case and launches
        // nothing. The scheme must not be null, since switching on a null String throws
        // NullPointerException.
        int type = -1;
        switch (scheme) {
            //打开登录
            case "signin":
                type = 0;
                break;
            //打开公司通讯录
            case "contactActivity":
                type = 14;
                break;
            //添加同事
            case "invite":
                type = 2;
                break;
            //新建群
            case "createChat":
                type = 1;
                break;
            //新建团队
            case "createTeam":
                type = 9;
                break;
            //组织管理
            case "orgManagement":
                type = 7;
                break;
            //企业认证
            case "enterpriseAuth":
                type = 4;
                break;
            //免费电话等待
            case "callWaiting":
                type = 6;
                break;
            //设备认证
            case "verifyDevice":
                type = 5;
                break;
            //投屏
            case "projection":
                type = 11;
                break;
            //搜索
            case "search":
                type = 10;
                break;
            //用外部浏览器打开
            case "openExtBrowser":
                type = 3;
                break;
            //扫一扫
            case "scanQRCode":
            	type = 13;
            	break;
            //应用详情
            case "appDetail":
            	type = 8;
            	break;
            //识别二维码和名片
            case "recognizeQrcodeAndBizCard":
            	type = 12;
            	break;
        }

        // params replaces a null jsonObject with an empty one, so optString and optBoolean below
        // need no null checks. A few cases still test jsonObject itself.
        JSONObject params = jsonObject != null ? jsonObject : new JSONObject();
        switch (type) {
            case 0:
                // The sign-in type is "home" only when no JSON was given. A JSON object without a
                // type key yields an empty string, because optString returns "" for missing keys,
                // while {"type":"x"} passes "x".
                String signInType = "";
                if (jsonObject != null) {
                    signInType = jsonObject.optString("type");
                }else{
                    signInType = "home";
                }
                AppNavigationUtil.startSignIn(context, signInType);
                break;
            case 14:
                AppNavigationUtil.startActivity(context, ContactV10Activity.class);
                break;
            case 1:
                // isShowExt defaults to false when absent, and the second flag is always false
                // here.
                AppNavigationUtil.startCreateChat(context,params.optBoolean("isShowExt",false),false);
                break;
            case 2:
                TrackUtil.traceEvent("invite_mem_add", context.getResources().getString(R.string.invite_mem_add_ad));
                Bundle bundle = new Bundle();
                // The invite screen receives whether the current user is an admin, plus a source
                // label.
                bundle.putBoolean("IsAdmin", Me.get().isAdmin());
                bundle.putString("fromwhere",
                        ResourceUtils.getString(R.string.invite_activity));
                AppNavigationUtil.startActivityWithExtras(context, InviteColleagueActivity.class, bundle);
                break;
            case 3:
                // The browser opens only when JSON was given, and a missing url key gives an empty
                // string.
                if (jsonObject != null) {
                    String url = jsonObject.optString("url");
                    ResourceUtils.openInBrowser(context, url);
                }
                break;
            case 9:
                String name = "";
                String sourceType = "";
                if (jsonObject != null) {
                    name = jsonObject.optString("name");
                    sourceType = jsonObject.optString("sourceType");
                }

                Bundle createCompanyExtras = new Bundle();
                // The stored phone is used, or the account when the phone is empty; it is passed
                // to the create-enterprise screen along with the stored password.
                String phone = UserPrefs.getPhone();
                if(AppIdUtil.isEmpty(phone)){
                    phone = UserPrefs.getAccount();
                }

                String password = com.kdweibo.android.data.prefs.account.PasswordStore.getPassword();

                createCompanyExtras.putString("mPhone",phone );
                createCompanyExtras.putString("password", password);
                // name and sourceType stay empty strings when no JSON was given or their keys are
                // absent.
                createCompanyExtras.putString("BUNDLE_CREATE_COMPANY_NAME", name);
                createCompanyExtras.putString("INTENT_FROMWHERE", sourceType);
                AppNavigationUtil.startActivityWithExtras(context, CreateEnterpriseActivity.class, createCompanyExtras);
                break;
            case 6:
                FreeCallWaitingActivity.start(context, null, "");
                break;
            case 5:
                TrustedDevicePhoneActivity.start(context, UserPrefs.getPhone());
                break;
            case 7:
                // Non-admins get no screen and no message.
                if (Me.get().isAdmin()) {
                    AppNavigationUtil.startActivity(context, NavOrgManagementActivity.class);
                }
                break;
            case 4:
                AppNavigationUtil.startActivity(context, CompanyAuthenticationActivity.class);
                break;
            case 10:
                AppNavigationUtil.startActivity(context, SearchMainActivity.class);
                break;
            case 13:
            	AppNavigationUtil.startActivity(context, CameraFetureBizActivity.class);
            	break;
            case 8:
				String appId = params.optString("appId");
				String appName = params.optString("appName");
				boolean closeWebView = params.optBoolean("closeWebView", false);
				// With closeWebView true, the calling activity is finished before the detail route
				// is started.
				if (closeWebView) {
					context.finish();
				}
				Bundle extras = new Bundle();
				extras.putString("extra_appId", appId);
				extras.putString("extra_appName", appName);
				IntentRouter.build(context, "cloudhub://app/detail").withExtras(extras).navigate();
            	break;
            case 12:
            	String recognizeType = params.optString("type");
            	// A blank or "qrcode" type opens QR scanning and "bizCard" opens card scanning.
            	// Any other value, such as "BizCard", does nothing, since the comparisons are
            	// case-sensitive.
            	if(AppIdUtil.isBlank(recognizeType) || recognizeType.equals("qrcode")){
            		CameraFetureBizActivity.startQrCodeScan(context);
            	}else if(recognizeType.equals("bizCard")){
            		CameraFetureBizActivity.startBizCardScan(context);
            	}
            	break;
            case 11:
            	com.galvonex.cast.CastManager.getInstance().startProjection(context);
            	break;
            default:
                break;
        }
		// Reached for every scheme the delegate did not claim, including those that launched a
		// screen.
		return false;
	}
	/**
	 * Maps a shortcut key to a file screen. "mycomputer" and "myFile" open their own screens
	 * directly, three keys choose a title for the file list, and null or any other key opens
	 * nothing.
	 */
	public static void openFileShortcut(Activity activity, String shortcut) {
		String title = null;
		if (shortcut == null) {
			return;
		} else if(shortcut.equals("mycomputer")) {
			MyFileUtils.openComputerTransfer(activity);
			return;
		} else if(shortcut.equals("myupload")) {
			title = ResourceUtils.getString(R.string.myfile_upload_byme);
		} else if(shortcut.equals("mydownload")) {
			title = ResourceUtils.getString(R.string.myfile_download_byme);
		} else if(shortcut.equals("mystow")) {
			title = ResourceUtils.getString(R.string.myfile_collection_byme);
		} else if(shortcut.equals("myFile")) {
			Intent intent;
			// The temporary file screen is shown once: the flag is cleared before launching, so
			// later calls open MyFileActivity with its title and source extras.
			if (AppPrefs.isShowMyFileTmp()) {
				AppPrefs.setShowMyFileTmp(false);
				intent = new Intent(activity, MyFileTmpActivity.class);
			} else {
				intent = new Intent(activity, MyFileActivity.class);
				intent.putExtra("titleName", activity.getResources().getString(R.string.myfile));
				intent.putExtra("fromApplication", true);
			}
			activity.startActivity(intent);
			return;
		}
		
		// Only the three list keys set a title, so unknown keys end here with no launch.
		if (title != null) {
			MyFileUtils.openFileList(activity, title);
		}
	}
	
	/**
	 * Starts a background fetch of ad details, but only for an ad that has a key and a non-http
	 * detail URL.
	 */
	public static void requestAdDetail(CommonAd commonAd){
		// A null ad, or one missing its key or detail URL, is ignored.
		if (null == commonAd || commonAd.key == null || commonAd.detailUrl == null){
			return;
		}
		
		// HTTP detail URLs are not fetched here; only other detail URLs go on to the request.
		if (AppIdUtil.isHttpUrl(commonAd.detailUrl)){
			return;
		}
		
		final String key = commonAd.key;
		// The ad key is also the task key handed to TaskManager.
		com.kdweibo.android.network.TaskManager.runTask(key, new com.kdweibo.android.network.TaskManager.Task<String>() {
			
			@Override
			public void run(String t) throws AbsException {
				// 请求数据
				com.dornemex.emp.net.message.mcloud.AdDetailRequest request = new com.dornemex.emp.net.message.mcloud.AdDetailRequest();
				// The request carries the ad key and is executed into a new AdDetailResponse
				// inside the task's run.
				request.key = key;
				AdDetailResponse response = new AdDetailResponse();
				com.dornemex.eas.eclite.support.net.NetClient.execute(request, response);

			}
			
			@Override
			public void onSuccess(String result) {
				handleResult(result);
				
			}

			@Override
			public void onFail(String result, AbsException e) {
				
			}
			
			public void handleResult(String result){}
		});
	}
}
