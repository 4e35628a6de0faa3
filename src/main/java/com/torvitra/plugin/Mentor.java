/*
 * Static entry point that forwards game-side API calls to one shared MentorContext and sends
 * result events back through an IEvent handler. Init stores the activity and handler, then creates
 * the MentorContext or updates the existing one. Until a real handler arrives, events go into a
 * bounded buffer that replays them in arrival order once Init or setEventHandle supplies one. Most
 * API methods do nothing while mentorContext is null, so Init has to run before them. The static
 * fields mainActivity, mentorContext and eventHandle hold state shared by every call.
 */
package com.torvitra.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.torvitra.sdk.TorviTraSdk;
import com.torvitra.sdk.common.YGCommonApi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class Mentor 
{
	private static final String TAG = "Mentor";

	/**
	 * Latest non-null activity passed to Init or updateActivity; clearActivity resets it only when
	 * handed this exact instance.
	 */
	private static Activity mainActivity;
	/**
	 * Null until the first Init, which builds it once; later Init calls reuse it and refresh its
	 * activity and handler.
	 */
	public static MentorContext mentorContext;
	/**
	 * Either the caller's handler or eventBuffer; stays null until Init or setEventHandle runs.
	 */
	private static IEvent eventHandle;
	/**
	 * Stored and returned as given, with no parsing; null until SetGoViewJson is called.
	 */
	private static String goViewjson;

	/**
	 * The single buffer that collects events while no real handler is attached.
	 */
	private static final PendingEventBuffer eventBuffer = new PendingEventBuffer();
	/**
	 * Bound to the main looper so dispatchEvent can move callbacks from worker threads onto the UI
	 * thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	// Holds events until a real handler is set, then forwards them in order
	private static final class PendingEventBuffer implements IEvent {
		/**
		 * Cap on queued events; when a 65th arrives with 64 waiting, the oldest pair is evicted
		 * first.
		 */
		private static final int MAX_PENDING = 64;
		/**
		 * Each code sits in a one-element array at the same position as its message in msgs; both
		 * deques only change together under the lock, so entry i of each belongs to the same
		 * event.
		 */
		private final ArrayDeque<int[]> codes = new ArrayDeque<>();
		private final ArrayDeque<String> msgs = new ArrayDeque<>();
		/**
		 * Written only inside the lock in setDownstream, but volatile so onEvent's lock-free first
		 * read sees a newly attached handler.
		 */
		private volatile IEvent downstream;

		@Override
		public void onEvent(int code, String msg) {
			// The volatile downstream is first read outside the lock. Once a handler is attached,
			// events skip the queue entirely.
			IEvent down = downstream;
			if (down != null) {
				dispatchEvent(down, code, msg);
				return;
			}
			synchronized (this) {
				// Read again under the lock: a handler attached since the first read has already
				// drained the queues, so the event goes straight to it.
				down = downstream;
				if (down == null) {
					// drop the oldest event when full
					while (codes.size() >= MAX_PENDING) {
						codes.pollFirst();
						msgs.pollFirst();
					}
					// Appending at the tail and polling from the head keeps the events in arrival
					// order for the later replay.
					codes.addLast(new int[]{code});
					msgs.addLast(msg);
				}
			}
			// Dispatch happens after the lock is released, so the handler's callback never runs
			// while holding the buffer's monitor.
			if (down != null) {
				dispatchEvent(down, code, msg);
				return;
			}
			// Reached only when the event was queued; the size is logged for diagnostics.
			DLog.w(TAG, "PendingEventBuffer code=" + code + " size=" + codes.size());
		}

		/**
		 * Attaches the handler and empties both queues in one locked step, then replays the copies
		 * outside the lock. For example, queued (1,"a"), (2,"b"), (3,"c") are handed to the
		 * handler as 1, 2, 3.
		 */
		void setDownstream(IEvent handle) {
			ArrayDeque<int[]> codesCopy;
			ArrayDeque<String> msgsCopy;
			synchronized (this) {
				this.downstream = handle;
				codesCopy = new ArrayDeque<>(codes);
				msgsCopy = new ArrayDeque<>(msgs);
				codes.clear();
				msgs.clear();
			}
			// With a null handler the queued events are discarded, because the queues were already
			// cleared above.
			if (handle == null) {
				return;
			}
			// Replay goes through dispatchEvent, so buffered events also reach the handler on the
			// main thread.
			while (!codesCopy.isEmpty()) {
				int[] c = codesCopy.pollFirst();
				String m = msgsCopy.pollFirst();
				dispatchEvent(handle, c[0], m);
			}
		}
	}

	public static void SetGoViewJson(String json)
	{
		goViewjson = json;
	}

	public static String GetGoViewjson()
	{
		return goViewjson;
	}

	/**
	 * A null activity is logged as a failure, but setup continues, and on the first call the null
	 * is passed into the MentorContext constructor.
	 */
	public static void Init(Activity activity, IEvent handle)
	{
		if (activity != null) {
			mainActivity = activity;
			DLog.w(TAG, "Init Sucess");
			DLog.w(TAG, "Init activity=" + activity.getClass().getName());
		} else {
			DLog.w(TAG, "Init Fail");
		}

		// A non-null handler replaces the current one and immediately receives anything the buffer
		// has held.
		if (handle != null) {
			eventHandle = handle;
			eventBuffer.setDownstream(handle);
		} else if (eventHandle == null) {
			eventHandle = eventBuffer;
		}

		// Repeated Init calls never build a second context; they push the new activity and handler
		// into the existing one.
		if (mentorContext == null) {
			mentorContext = new MentorContext(activity, eventHandle);
		} else {
			mentorContext.updateActivity(activity);
			mentorContext.setEventHandle(eventHandle);
		}
	}

	/**
	 * Passing null points eventHandle back at the buffer but leaves the buffer's downstream as it
	 * was. If a handler was attached earlier, events entering the buffer still forward to that
	 * handler.
	 */
	public static void setEventHandle(IEvent handle) {
		if (handle == null) {
			eventHandle = eventBuffer;
		} else {
			eventHandle = handle;
			eventBuffer.setDownstream(handle);
		}
		// Keeps the context's own event target in step with eventHandle.
		if (mentorContext != null) {
			mentorContext.setEventHandle(eventHandle);
		}
		DLog.w(TAG, "setEventHandle " + (handle != null ? handle.getClass().getName() : "buffer"));
	}

	/**
	 * A null activity is ignored, so the stored activity is never cleared through this path.
	 */
	public static void updateActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		mainActivity = activity;
		if (mentorContext != null) {
			mentorContext.updateActivity(activity);
		}
	}

	/**
	 * The context is always told, even for null. mainActivity is reset only on an identity match,
	 * so clearing an older activity leaves a newer one in place.
	 */
	public static void clearActivity(Activity activity) {
		if (mentorContext != null) {
			mentorContext.clearActivity(activity);
		}
		if (activity != null && activity == mainActivity) {
			mainActivity = null;
		}
	}

	/**
	 * Once a context exists, events go through the static MentorContext.OnEvent instead of
	 * eventHandle.
	 */
	public static void OnEvent(int code, String msg)
	{
		if (mentorContext != null) {
			MentorContext.OnEvent(code, msg);
			return;
		}
		IEvent handle = eventHandle;
		// eventHandle is null only before Init or setEventHandle has run; in that case the event
		// is held in the buffer.
		if (handle != null) {
			dispatchEvent(handle, code, msg);
		} else {
			eventBuffer.onEvent(code, msg);
		}
	}

	// Delivers the event on the main thread
	private static void dispatchEvent(final IEvent handle, final int code, final String msg) {
		if (handle == null) {
			return;
		}
		// On the main thread the handler runs synchronously; otherwise it is posted and runs
		// later, after this call has returned.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			handle.onEvent(code, msg);
		} else {
			mainHandler.post(() -> handle.onEvent(code, msg));
		}
	}

	/*ApiStart*/

	// api 1.获取SDK版本名称
	public static void GetSDKVersionName()
	{
		DLog.w(TAG,"GetSDKVersionName");
		String versionName = YGCommonApi.getSDKVersionName();
		// The name is sent as an event rather than returned, with "_" appended; a null name
		// arrives as "null_" through string concatenation.
		OnEvent(APICode.kGetSDKVersionNameSuccess,versionName+"_");
	}

	// api 2.获取SDK渠道
	public static String GetSdkLanguage()
	{
		// Returns a compile-time constant and works even before Init.
		return AppDeclare.REGION;
	}

	// api 3.获取设备ID
	public static String GetDeviceId()
	{
		// Callers get an empty string rather than null before Init.
		if (mentorContext == null) return "";
		return mentorContext.GetDeviceId();
	}

	// api 4.获取国家码
	public static String GetCountry()
	{
		if (mentorContext == null) return "";
		return mentorContext.GetCountry();
	}

	//获取游戏服务器地址
	public static void GetGameDomains() {
		if (mentorContext != null) {
			mentorContext.GetGameDomains();
		}
	}

	// api 5.SDK环境
	public static void GetSdkEnvironmnet()
	{
		DLog.w(TAG,"GetSdkEnvironmnet");
		// The environment status is sent as a decimal string through OnEvent, so the caller learns
		// it from the event and not from a return value.
		OnEvent(APICode.kGetSdkEnvironmentSuccess, Integer.toString(EnvDeclare.ENVIRONMENT_STATUS));
	}

	// api 6.日志
	public static void GetLogStatus()
	{
		DLog.w(TAG,"GetLogStatus");
		// Same pattern as the environment query: the log status integer arrives as a string event.
		OnEvent(APICode.kGetLogStatusSuccess, Integer.toString(EnvDeclare.LOG_STATUS));
	}

	// api 7.Login
	public static void Login()
	{
		DLog.w(TAG,"Start Login");
		// Apart from the log line, Login does nothing before Init, and no failure event is raised.
		if (mentorContext != null) {
			mentorContext.Login();
		}
	}
	// api 7.静默登录
	public static void LoginSilent() {
		DLog.w(TAG,"Start loginSilent");
		if (mentorContext != null) {
			mentorContext.LoginSilent();
		}
	}

	// api 8.LoginWithChannel
	public static void LoginWithChannel(int channel)
	{
		DLog.w(TAG,"Start LoginWithChannel channel="+channel);
		if (mentorContext != null) {
			mentorContext.LoginWithChannel(channel);
		}
	}

	// api 10.Logout
	public static void Logout()
	{
		if (mentorContext != null) {
			mentorContext.Logout();
		}
	}

	// api 11. CreateRole
	public static void CreateRole(String roleId,String roleName,String roleLevel,String roleVip,String roleServerId,String roleCastleLevel)
	{
		DLog.w(TAG,"CreateRole");
		if (mentorContext != null) {
			// All six role fields are strings here and are forwarded unchanged in the same order.
			mentorContext.CreateRole(roleId,roleName,roleLevel,roleVip,roleServerId,roleCastleLevel);
		}
	}

	// api 12. DeleteRole
	public static void DeleteRole(String roleId, String roleServerId, String reason)
	{
		if (mentorContext != null) {
			mentorContext.DeleteRole(roleId,roleServerId,reason);
		}
	}

	// api 13. ChangeRoleInfo
	public static void ChangeRoleInfo(String roleId,String roleName,String roleLevel,String roleVip,String roleServerId,String roleCastleLevel)
	{
		DLog.w(TAG,"ChangeRoleInfo");
		if (mentorContext != null) {
			mentorContext.ChangeRoleInfo(roleId,roleName,roleLevel,roleVip,roleServerId,roleCastleLevel);
		}
	}

	// api 14. SyncRole
	public static void SyncRole(String roleId,String roleName,String roleLevel,String roleVip,String roleServerId,String roleCastleLevel)
	{
		DLog.w(TAG,"SyncRole");
		if (mentorContext != null) {
			mentorContext.SyncRole(roleId,roleName,roleLevel,roleVip,roleServerId,roleCastleLevel);
		}
	}

	// api 15.获取绑定信息
	public static void CheckBind()
	{
		DLog.w(TAG,"CheckBind");
		if (mentorContext != null) {
			mentorContext.CheckBind();
		}
	}

	// api 16. 获取手机绑定状态
	public static void GetPhoneBindState()
	{
		if (mentorContext != null) {
			mentorContext.GetPhoneBindState();
		}
	}

	// api 17. 检测账号绑定状态
	public static void CheckAccountBindState()
	{
		if (mentorContext != null) {
			mentorContext.CheckAccountBindState();
		}
	}

	// api 18. 查询账户绑定
	public static void GetAccountBindState()
	{
		if (mentorContext != null) {
			mentorContext.GetAccountBindState();
		}
	}

	// api 19. 显示手机绑定界面
	public static void ShowPhoneBindView()
	{
		if (mentorContext != null) {
			mentorContext.ShowPhoneBindView();
		}
	}

	// api 20. 打开账户管理
	public static void OpenAccountManager()
	{
		DLog.w(TAG,"OpenAccountManager");
		if (mentorContext != null) {
			mentorContext.OpenAccountManager();
		}
	}

	// api 21. 设置昵称
	public static void SetNickName()
	{
		DLog.w(TAG,"SetNickName");
		if (mentorContext != null) {
			mentorContext.SetNickName();
		}
	}

	// api 22. 设置界面
	public static void OpenSetting(String roleId, String roleServerId)
	{
		DLog.w(TAG,"OpenSetting");
		if (mentorContext != null) {
			mentorContext.OpenSetting(roleId, roleServerId);
		}
	}

	// api 23. 绑定账号主页
	public static void ShowAccountBindView()
	{
		if (mentorContext != null) {
			mentorContext.ShowAccountBindView();
		}
	}

	// api 24. 举报
	public static void Report(String roleId, String reportedRoleId, String roleServerId)
	{
		DLog.w(TAG,"Report");
		if (mentorContext != null) {
			mentorContext.Report(roleId,reportedRoleId,roleServerId);
		}
	}

	/**
	 * Unlike Report, the room mode and room type are passed as integers.
	 */
	public static void RoomReport(String reportType, String roleId, String roleServerId, String reportedRoleId, String reportedServiceId, String roomId,int roomMode,int roomType) {
		DLog.w(TAG,"RoomReport");
		if (mentorContext != null) {
			mentorContext.RoomReport(reportType, roleId, roleServerId, reportedRoleId, reportedServiceId, roomId, roomMode, roomType);
		}
	}

	// api 25. 支付
	public static void Pay(String payInfo, String roleId, String roleServerId)
	{
		// The payment info string is forwarded as received, with no parsing at this level.
		DLog.w(TAG,"Pay");
		if (mentorContext != null) {
			mentorContext.Pay(payInfo,roleId,roleServerId);
		}
	}

	// api 26. 获取商品
	public static void GetProductLocaleInfo(String skuList)
	{
		DLog.w(TAG,"GetProductLocaleInfo");
		if (mentorContext != null) {
			mentorContext.GetProductLocaleInfo(skuList);
		}
	}

	// api 27. SetLanguage
	public static void SetLanguage(String language)
	{
		if (mentorContext != null) {
			mentorContext.SetLanguage(language);
		}
	}

	// api 28. GetLanguage
	public static String GetLanguage() {
		// Catches Throwable, errors included, so a failing SDK call yields an empty string;
		// callers never receive null.
		try {
			String language = TorviTraSdk.getLanguage();
			return language != null ? language : "";
		} catch (Throwable t) {
			DLog.e(TAG, "GetLanguage failed", t);
			return "";
		}
	}

	// api 29. GetLanguageList
	public static List<String> GetLanguageList() {
		// A null result or any throwable becomes a new empty ArrayList; otherwise the SDK's own
		// list object is returned.
		try {
			List<String> list = TorviTraSdk.getLanguageList();
			return list != null ? list : new ArrayList<>();
		} catch (Throwable t) {
			DLog.e(TAG, "GetLanguageList failed", t);
			return new ArrayList<>();
		}
	}

	//打开Facebook主页
	public static void FacebookHomepage(String pageId) {
		if (mentorContext != null) {
			mentorContext.FacebookHomepage(pageId);
		}
	}

	//获取Facebook朋友信息
	public static void GetFacebookFriends() {
		DLog.w(TAG,"getFacebookFriends");
		if (mentorContext != null) {
			mentorContext.GetFacebookFriends();
		}
	}

	//分享链接到Facebook
	public static void FacebookShareLink(String quote, String uri) {
		DLog.w(TAG,"facebookShareLink");
		if (mentorContext != null) {
			mentorContext.FacebookShareLink(quote,uri);
		}
	}

	//分享图片到Facebook
	public static void FacebookSharePhoto(String imgPath) {
		DLog.w(TAG,"facebookSharePhoto");
		if (mentorContext != null) {
			mentorContext.FacebookSharePhoto(imgPath);
		}
	}

	//api 自定义事件
	public static void CustomEvent(String name, int eventType, String jsonStr)
	{
		// The full JSON payload is written to the log before forwarding.
		DLog.w(TAG,"CustomEvent name:" + name + ", eventType:" + eventType + ", json:" + jsonStr);
		if (mentorContext != null) {
			mentorContext.CustomEvent(name,eventType,jsonStr);
		} else {
			DLog.e(TAG, "CustomEvent skipped: mentorContext is null");
		}
	}

	//上报图片-阿里云
	public static void UploadImageAliYun() {
		DLog.w(TAG,"UploadImageAliYun");
		if (mentorContext != null) {
			mentorContext.UploadImageAliYun();
		}
	}

	//创角数据埋点
	public static void RoleCreate() {
		DLog.w(TAG,"RoleCreate");
		if (mentorContext != null) {
			mentorContext.RoleCreate();
		}
	}

	//游戏准备就绪
	public static void GameEnter() {
		DLog.w(TAG,"GameEnter");
		if (mentorContext != null) {
			mentorContext.GameEnter();
		}
	}

	//等级提升
	public static void RoleLevelUp() {
		DLog.w(TAG,"RoleLevelUp");
		if (mentorContext != null) {
			mentorContext.RoleLevelUp();
		}
	}


	public static void SDKLoginFail() {
		DLog.w(TAG, "SDKLoginFail");
		if (mentorContext != null) {
			mentorContext.SDKLoginFail();
		}
	}

	public static void SDKLoginFailException() {
		DLog.w(TAG, "SDKLoginFailException");
		if (mentorContext != null) {
			mentorContext.SDKLoginFailException();
		}
	}

	public static void SDKOrderFail() {
		DLog.w(TAG, "SDKOrderFail");
		if (mentorContext != null) {
			mentorContext.SDKOrderFail();
		}
	}

	public static void SDKPayFail() {
		DLog.w(TAG, "SDKPayFail");
		if (mentorContext != null) {
			mentorContext.SDKPayFail();
		}
	}

	public static void SDKUserLoginVerifyFail() {
		DLog.w(TAG, "SDKUserLoginVerifyFail");
		if (mentorContext != null) {
			mentorContext.SDKUserLoginVerifyFail();
		}
	}

	//检测网络
	public static void CheckNetStatus(String userId, String roleId)
	{
		DLog.w(TAG,"CheckNetStatus");
		if (mentorContext != null) {
			// Forwards to CheckNetState on the context; the public name differs.
			mentorContext.CheckNetState(userId,roleId);
		}
	}

	//展示登录
	public static void ShowLoginView() {
		DLog.w(TAG,"ShowLoginView");
		if (mentorContext != null) {
			mentorContext.ShowLoginView();
		}
	}

	//获取推送Token
	public static void GetPushToken() {
		DLog.w(TAG,"GetPushToken");
		if (mentorContext != null) {
			mentorContext.GetPushToken();
		}
	}

	//打开Report聊天窗口
	public static void ShowReportCustomMsgView(String gameServerId, String reportRoleId, String beReportRoleId, String scene, String chatMsgWrapperJson) {
		DLog.w(TAG,"ShowReportCustomMsgView");
		if (mentorContext != null) {
			mentorContext.ShowReportCustomMsgView(gameServerId,reportRoleId,beReportRoleId,scene,chatMsgWrapperJson);
		}
	}

	//打开客服界面
	public static void ShowCustomerView(int type) {
		if (mentorContext != null) {
			mentorContext.ShowCustomerView(type);
		}
	}

	//查询一次当前有没有最新消息的接口
	public static void GetCustomerMsg(String roleId, String serverId) {
		if (mentorContext != null) {
			mentorContext.GetCustomerMsg(roleId, serverId);
		}
	}

	//检测协议状态
	public static void CheckAgreementState()
	{
		if (mentorContext != null) {
			mentorContext.CheckAgreementState();
		}
	}

	//退出插件
	public static void FiniPlugin()
	{
		DLog.w(TAG,"FiniPlugin");
		//执行Destroy
		if (mentorContext==null) return;

		mentorContext.Dispose();
	}

	public static void GetActivityInfos(String serviceId, String roleId) {
		if (mentorContext == null) return;

		mentorContext.GetActivityInfos(serviceId,roleId);
	}

	public static void ShowGameCommunityView(String roleId,String roleServerId) {
		if (mentorContext == null) return;

		mentorContext.ShowGameCommunityView(roleId,roleServerId);
	}

	// 获取协议版本号
	public static void GetAgreementVersion()
	{
		if (mentorContext == null) return;
		// The agreement calls use lower-case method names on the context and skip silently before
		// Init.
		mentorContext.getAgreementVersion();
	}

	// 提交协议记录
	public static void PostAgreementRecord()
	{
		if (mentorContext == null) return;
		mentorContext.postAgreementRecord();
	}

	/***********************************************************************************************/


	//Adjust
	public static void TrackAdRevenueAdjust(double Value,String CurrencyCode,String AdSourceName,String UnitId,String Placement)
	{
		if (mentorContext == null) return;

		// The revenue value is passed as a double with its currency code, without conversion here.
		mentorContext.TrackAdRevenueAdjust(Value,CurrencyCode,AdSourceName,UnitId,Placement);
	}

	//fire base
	public static void TrackAdRevenueFireBase(double Value,String CurrencyCode,String Adformat,String AdSourceName,String UnitId,String Placement)
	{
		if (mentorContext == null) return;

		mentorContext.TrackAdRevenueFireBase(Value,CurrencyCode,Adformat,AdSourceName,UnitId,Placement);
	}

	//TrackApplovinRevenue
	public static void TrackApplovinRevenue(double Value,String CurrencyCode,String Adformat,String AdSourceName,String UnitId,String Placement)
	{
		if (mentorContext == null) return;

		mentorContext.TrackApplovinRevenue(Value,CurrencyCode,Adformat,AdSourceName,UnitId,Placement);
	}

	//InitializeMAXSdk
	public static void InitializeMAXSdk(String sdkKey) {

		if (mentorContext == null) return;

		mentorContext.InitializeMAXSdk(sdkKey);
	}

	public static void RequestAdDataLog(String roleId, int gameServerId, int adType, String adScene, String adCpNo, int adOpt, String adSourceName) {
		if (mentorContext == null) return;

		// The game server id is an int here, while role-related calls elsewhere take it as a
		// string.
		mentorContext.requestAdDataLog(roleId,gameServerId,adType,adScene,adCpNo,adOpt,adSourceName);
	}
	
	public static void RequestPropLog(String propList) {
		if (mentorContext == null) return;

		mentorContext.requestPropLog(propList);
	}

	public static void SetRoleInfo(String roleID, String roleInfoList) {
		if (mentorContext != null) {
			mentorContext.setRoleInfo(roleID,roleInfoList);
		}
	}
	public static void GetRoleInfo(String roleId) {
		if (mentorContext != null) {
			mentorContext.getRoleInfo(roleId);
		}
	}

	/**
	 * Like RequestAdDataLog, this takes the server id as an int.
	 */
	public static void StartOnline(String roleId, int gameServerId) {
		if (mentorContext != null) {
			mentorContext.startOnline(roleId,gameServerId);
		}
	}

	// 打开应用或商店
	public static void OpenAppOrStore(String packageName, String storeUrl) {
		if (mentorContext == null) return;
		// Both arguments go straight to the context; choosing between the installed app and the
		// store URL happens there.
		mentorContext.openAppOrStore(packageName, storeUrl);
	}

	// 打开应用或商店，通过URL Scheme
	public static void OpenAppByUrlScheme(String urlScheme, String storeUrl) {
		if (mentorContext == null) return;
		mentorContext.openAppByUrlScheme(urlScheme, storeUrl);
	}

	// 打开WebView
	public static void OpenWebView(String url, String title) {
		if (mentorContext == null) return;
		// The URL and title are forwarded without checks; a null context makes this a silent
		// no-op.
		mentorContext.openWebView(url, title);
	}

	/*ApiEnd*/

}
