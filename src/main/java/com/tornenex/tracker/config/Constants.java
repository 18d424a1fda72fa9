/*
 * App-wide fixed settings: feature switches, battery tables that map voltage to percent, request
 * type codes, server error codes, request states and timeouts, platform ids and server endpoint
 * URLs. Most URLs are built by concatenation from SERVER_URL and PHP_URL, so changing the server
 * address moves them together. The password URLs are written out in full and do not follow that
 * change. The battery tables pair a voltage threshold with a percentage, sorted from high to low.
 */
package com.tornenex.tracker.config;

import android.view.View;

import com.tornenex.tracker.BuddyPhoneActivity;

public class Constants {

	/** 是否使用该款设备的定位数据解析方式*/
	public static final boolean IS_XINKE = true;

	/*正式服的端口号*/
	public static final int HTTP_PORT = 80;
	/**
	 * None of the URLs in HTTPS_URL carry an explicit port.
	 */
	public static final int HTTPS_PORT = 1213;

	

	/** 首次订阅设置监护人号码时跳转的页面*/
	public static final Class<BuddyPhoneActivity> SUBSCRIBE_FIRST_STEP = BuddyPhoneActivity.class;
	public static final String AGENT = "YOUR_AGENT_ID";
	/**
	 * Both visibility values are View constants, so they can be passed straight to
	 * View.setVisibility.
	 */
	public static final int SENE_VOICE_BTN_VISIBILITY = View.VISIBLE;//发送语音按钮
	public static final int SEND_TEXT_VIEW_VISIBILITY = View.VISIBLE;//发送短信按钮
	/**
	 * This is com.xinke.tracker, the package of the generated R class, not the com.tornenex.tracker
	 * source package.
	 */
	public static final String APP_PACKAGENAME = "com.xinke.tracker";
	/**
	 * 手机号码管理是否使用短信方式修改(即发短信给设备)
	 */
	public static final boolean CHANGE_PHONE_BY_MESSAGE = true;

	/**
	 * 用于显示达到电量百分比时的电量值(数组)
	 * <p/>
	 * 从高到低排列   达到电量百分比时：1、当前电量电压值大于数组第一列的值，就显示为0；2、当前电量电压值大于数组最后一列的值，就显示数组第二列的值
	 */
	public static final int[][] BatteryCapTable = new int[][]{{4100, 100}, {4050, 99}, {4000, 96}, {3950, 91}, {3900, 87}, {3850, 82}, {3800, 76}, {3750, 68}, {3700, 60}, {3650, 49}, {3600, 34}, {3550, 20}, {3500, 12}, {3450, 7}, {3400, 5}, {3350, 4}, {3250, 2}, {3200, 1}};

	/**
	 * 定位类型是否选择
	 */
	public static final boolean MULTIPLE_LOCATION_TYPE = true; 
	/**
	 * 是否为单个按钮录音，否为按住录音
	 **/
	public static final boolean IS_SINGLE_VOICE_BTN = false; //false-->按住录音
	
	/**
	 * 产品说明书Url
	 **/
    public static final String ABOUT_URL = "http://203.0.113.1:7777/usermanual/newguest/kidswatch.html";

	/**
	 * 发现列表Url
	 **/
    public static final String DISCOVER_URL = "http://203.0.113.1:7777/discovery/tracker/index.html";
	/** 手表电量对照表*/
	public static final int[][] XinkeBatteryCapTable = new int[][]{{4168,100},{4139,99},{4120,98},{4097,97},{4084,96},{4072,95},{4055,94},{4046,93},{4036,92},{4021,91},{4012,90},{3998,89},{3989,88},{3981,87},{3968,86},{3960,85},{3951,84},{3939,83},{3931,82},{3924,81},{3913,80},{3905,79},{3895,78},{3881,77},{3871,76},{3861,75},{3847,74},{3839,73},{3827,72},{3820,71},{3813,70},{3803,69},{3796,68},{3790,67},{3780,66},{3774,65},
		{3768,64},{3760,63},{3754,62},{3749,61},{3741,60},{3735,59},{3727,58},{3723,57},{3717,56},{3710,55},{3705,54},{3701,53},{3693,52},{3689,51},{3685,50},{3678,49},{3674,48},{3670,47},{3663,46},{3660,45},{3656,44},{3651,43},{3647,42},{3643,41},{3638,40},{3634,39},{3630,38},{3626,37},{3624,36},{3618,35},{3616,34},{3614,33},
		{3609,32},{3606,31},{3603,30},{3599,29},{3597,28},{3594,27},{3589,26},{3586,25},{3582,24},{3577,23},{3573,22},{3567,21},{3563,20},{3558,19},{3550,18},{3543,17},{3539,16},{3529,15},{3522,14},{3513,13},{3499,12},{3488,11},{3477,10},{3456,9},{3441,8},{3423,7},{3391,6},{3366,5},{3317,4},{3275,3},{3221,2},
		{3093,1},{2999,0}};
	
	/**
	 * Request type codes are plain ints that are not in declaration order; for example, GET_FENCES
	 * is 34 and GET_MOTION_DATA is 39. Every value from 0 to 46 is used exactly once, so a new
	 * type must take 47 or above to stay unique.
	 */
	public interface HTTPS_TYPE {
		int REGISTE = 0;
		int LOGIN = 1;
		int LOGOUT = 2;
		/** 获取推送消息*/
		int GET_PUSH_MESSAGE = 3;
		/** 获取离线推送消息*/
		int GET_OFFLINE_MESSAGES = 4;
		/** 获取发现列表*/
		int GET_DISCOVER_MESSAGE = 5;
		/** 设置登录密码 */
		int SET_USER_PASSWORD = 6;
		int GET_LOGIN_INFO = 7;
		/**
		 * 订阅
		 */
		int SUBSCRIBE = 8;
		/**
		 * 取消订阅
		 */
		int UNSUBSCRIBE = 9;
		/**
		 * 增加用户列表
		 */
		int ADD_FAMILY_MEMBER = 10;
		/**
		 * 删除用户列表
		 */
		int DELETE_FAMILY_MEMBER = 11;
		/**
		 * 更改主管理员
		 */
		int CHANGE_ADMIN = 12;
		
		/**
		 * 获取最新位置
		 */
		int GET_LAST_POSITION = 13;
		
		/**
		 * 获取轨迹回放时间点
		 */
		int GET_WAYPOINT_TIMELIST = 14;
		
		/**
		 * 获取轨迹回放位置
		 */
		int GET_WAYPOINTS = 15;
		/**
		 * 获取设备信息
		 */
		int GET_DEVICE_INFO = 16;
		/**
		 * 获取用户列表
		 */
		int GET_FAMILY_MEMBERS = 17;
		/**
		 * 获取编辑联系人
		 */
		int GET_CONTACTS = 18;

		/**
		 * 设置联系人
		 */
		int SET_CONTACT = 19;
		/**
		 * 设置与获取围栏
		 */
		int SET_FENCE = 20;
		/**
		 * Its own code, separate from SET_FENCE even though both share the fence comment above.
		 * Its URL is also a different script, getdevfence.php instead of fence.php.
		 */
		int GET_FENCES = 34;
		/**
		 * 删除围栏
		 */
		int DELETE_FENCE = 21;
		/**
		 * 获取与设置定位上传间隔
		 */
		int SET_LOCATE_INTERVAL = 22;
		/**
		 * 禁止上课使用手表
		 */
		int SET_FORBID_TO_USE_IN_CLASS = 23;
		/**
		 * 设置闹钟
		 */
		int SET_ALARM_CLOCK = 24;
		/**
		 * 获取与设置电源开关
		 */
		int SET_POWER_SWITCH = 25;
		/**
		 * 设置头像
		 */
		int SET_AVATAR = 26;
		/**
		 * 设置昵称
		 */
		int SET_NICKNAME = 27;
		/***
		 * 获取与设置孩子数据
		 */
		int GET_CHILD_DATA = 32;
		/**
		 * The setter's code is 28 while its paired getter GET_CHILD_DATA is 32, so the two codes
		 * cannot be derived from each other.
		 */
		int SET_CHILD_DATA = 28;
		
		/**
		 * 获取最近一次运动状态
		 */
		int GET_LAST_MOTION = 29;
		/**
		 * 获取运动状态时间列表
		 */
		int GET_MOTION_TIMELIST = 30;
		/**
		 * 获取运动状态列表
		 */
		int GET_MOTIONS = 31;
		int GET_MOTION_DATA = 39;
		
		int GET_DEVICE_CONFIG = 33;
		int GET_DEVICE_ALL_PHONEBOOK = 35;
		
		/**
		 * 设置与获取设备好友列表
		 */
		int GET_DEVICE_FRIEND_LIST = 36;
		
		/**
		 * 修改密码
		 */
		int GET_IDENTIFY = 37;
		/**
		 * 重置密码
		 */
		int SET_IDENTIFY = 38;
		/**
		 * 获取与设置短号
		 */
		int SET_CORNET = 40;
		int GET_FRIENDS = 41;
		int DELETE_FRIEND = 42;
		/**
		 * 获取与设置禁止关机
		 */
		int SET_FORBID_SHUTDOWN = 43;
		/**
		 * 设置头像和昵称
		 */
		int SET_AVATAR_AND_NICKNAME = 44;
		/**
		 * The buddy phone getter and setter hold the two highest codes, 45 and 46.
		 */
		int GET_BUDDYPHONE = 45;
		int SET_BUDDYPHONE = 46;
	}

	/**http请求的服务器返回的错误码*/
	public interface HTTPS_RESPONSE_ERROR {
		/**无错误*/
		int NONE = 0;
		/**网络错误*/
		int NETWORK = 1;
		/**返回数据错误*/
		int HTTP_DATA_ERROR = 2;
		/**http请求超时*/
		int HTTP_TIMEOUT = 3;
		/**验证码错误*/
		int VER_CODE_ERROR = 228;
		/**安全密匙错误 解决办法： 1，重新输入；2，获取短信验证码*/
		int SEC_ERROR = 229;
		/**该用户已经存在，短信验证未完成 客户端需要再调用ExVerifyUserReg接口*/
		int ADDEXISTUSER_SMS_NOTFINISH = 230;
		/**删除时用户列表中找不到*/
		int DELUSER_LIST_NOT_FOUND = 231;
		/**用户列表已满*/
		int ADDUSER_LIST_FULL = 232;
		/**用户角色不能使用*/
		int ADDUSER_ROLE_UNAVAILABLE = 233;
		/**短信验证超时60秒内短信没有发送成功*/
		int ADDUSER_VER_SMS_NOTFINISH = 234;
		/**长时间没有激活 重新获取激活码*/
		int RETRIEVED_PASSWORD_INONEHOUR = 235;
		/**真实性验证失败*/
		int TOKEN_ERROR = 236;
		/**账号未注册*/
		int USER_UNREGISTED = 237;
		/**查询账号已经在用户列表中说明已经订阅过*/
		int SUBSCRIBED_IN_USERLIST = 238;
		/**账号或密码错误*/
		int USER_PWD = 239;
		/**验证码错误*/
		int SMS_CODE_ERR = 240;
		/**短信验证超时*/
		int SMS_CODE_TIMEOUT = 241;
		/**短信验证没有给服务器返回状态*/
		int VER_SMS_NOTFINISH = 242;
		/**短信验证没有发送成功*/
		int VER_SMS_FAILED = 243;
		/**用户已经存在*/
		int USER_EXISTED = 244;
		/**用户短信没有发送或者发送失败*/
		int USER_SMS_DIDNOTSEND = 245;
		/**围栏不存在*/
		int WAYPOINT_EMPTY = 246;
		/**用户已经订阅*/
		int SUBSCRIBED_ALREADY = 247;
		/**非管理员*/
		int PERIMITION_ADMIN = 248;
		/**密码错误*/
		int DEVICE_PWD = 249;
		/**用户未订阅*/
		int UNSUBSCRIBED = 250;
		/**没有操作权限*/
		int PERIMITION = 251;
		/**系统服务器忙或者其他未知操作错误*/
		int OPRATE_FAILED = 252;
		/**参数错误*/
		int PARAMETER_ERROR = 253;
		/**服务器连接超时*/
		int SERVICE_TIME_OUT = 254;
		/**DB错误*/
		int DB_ERROR = 255;
	}

	/**
	 * A request outcome with three states: TIMEOUT is counted separately from FAILED.
	 */
	public interface HTTPS_STATE {
		int SUCCESS = 0;
		int FAILED = 1;
		int TIMEOUT = 2;
	}

	/**
	 * The unit is not stated here. SYNC_DATA, LARGE_DATA and LAUNCH_TO_GET_TOKEN all share 60,
	 * which is four times DEFAULT.
	 */
	public interface HTTPS_TIMEOUT {
		int DEFAULT = 15;
		int SYNC_DATA = 60;
		int LARGE_DATA = 60;
		/** App启动后取Token值 */
		int LAUNCH_TO_GET_TOKEN = 60;
		
	}

	/**
	 * These are fixed numbers, not ordinal positions, so IOS is 1 and ANDROID is 20.
	 */
	public interface HTTPS_APP_PLATFORM{
		int IOS = 1;
		int ANDROID = 20;
	}

	/**
	 * SET_BUDDYPHONE and SETTING resolve to the same setting.php script, so the two operations
	 * reach one endpoint. RECORDDOWN_URL is only the server root with a trailing slash, ready for
	 * a file path to be appended.
	 */
	public interface HTTPS_URL{
		String SERVER_URL = "https://app.tracker.example";
		/**
		 * The trailing slash lets each script name be appended directly. For example, LOGIN
		 * becomes SERVER_URL + "/php/appif/exlogin.php".
		 */
		String PHP_URL = SERVER_URL + "/php/appif/";
		/** 注册*/
		String REGISTER = PHP_URL + "exverifyuserreg.php";
		/** 登录*/
		String LOGIN = PHP_URL + "exlogin.php";
		/** 登出*/
		String LOGOUT = PHP_URL + "logout.php";
		/** 取回密码*/
		String RETRIEVE_PASSWORD = PHP_URL + "fetchpwd.php";
		/** 设置用户登录密码*/
		String SET_USER_PASSWORD = PHP_URL + "setuserpwd.php";

		/** 获取推送消息*/
		String PUSH_MESSAGES = PHP_URL + "unreadmsgs.php";
		/** 获取离线推送消息*/
		String GET_OFFLINE_MESSAGES = PHP_URL + "lastoffline.php";
		/** 获取发现消息*/
		String GET_DISCOVER_MESSAGES = PHP_URL + "discover.php";

		/**设置多个联系人和昵称*/
		String SET_AVATAR_AND_NICKNAME= PHP_URL + "pbextsetting.php";
		/**  设置头像*/
		String SET_AVATAR = PHP_URL + "setavatar.php";

		/** 订阅*/
		String SUBSCRIBE = PHP_URL + "adminsubscribe.php";
		/** 取消订阅*/
		String UNSUBSCRIBE = PHP_URL + "adminunsubscribe.php";
		/** 添加，增加用户列表*/
		String ADD_FAMILY = PHP_URL + "adminaddfamily.php";
		/** 删除用户列表*/
		String DELETE_FAMILY = PHP_URL + "admindelfamily.php";
		/** 更改主管理员*/
		String CHANGE_ADMIN = PHP_URL + "adminchange.php";

		/** 用户获取设备信息
		 *  用户token	UserToken:	HEX 16进制字符串
		 *  设备手机号	DevPhone:	HEX 16进制字符串
		 *  MD5校验	SecretKey	HEX 16进制字符串	SecretKey=md5(token+secretkey)转成16进制字符串，secretkey为双方约定值。
		 *  返回参数	Code	1	成功，设备信息如下
		 *  OtherName	其他名称
		 *  DevRole	设备角色
		 *  AdminPhoneNumber	管理员手机号
		 **/
		String DEVICEINFO = PHP_URL + "getdevinfo.php";
		/** 获取用户列表*/
		String FAMILYLIST = PHP_URL + "getsublist.php";
		/** 获取编辑联系人*/
		String GET_CONTACTS = PHP_URL + "getdevphb.php";
		/** 设置联系人*/
		String SET_CONTACT = PHP_URL + "pbsetting.php";
		/** 设置短号*/
		String SET_CORNET = PHP_URL + "pbshortsetting.php";
		/** 获取设备好友列表*/
		String GET_FRIENDS = PHP_URL + "getdevfriend.php";
		/** 删除设备好友列表*/
		String DELETE_FRIEND = PHP_URL + "setdevfriend.php";
		/** 设置与获取围栏*/
		String FENCE = PHP_URL + "fence.php";
		/**
		 * Fences are read through getdevfence.php, while FENCE (fence.php) is a separate script.
		 */
		String GET_FENCES = PHP_URL + "getdevfence.php";
		/** 获取最新位置*/
		String LASTPOSITION = PHP_URL + "lastpos.php";
		/**获取成功或者失败的日志设备信息*/
		String GET_LOG_DEV = PHP_URL + "getlogdev.php";
		/** 设置定位上传间隔*/
		String SETTING = PHP_URL + "setting.php";
		/** 设置家长手机号 */
		String SET_BUDDYPHONE = PHP_URL + "setting.php";
		/** 获取家长手机号 */
		String GET_BUDDYPHONE = PHP_URL + "getdevphone.php";
		/** 获取发送语音的记录*/
		String RECORDE = PHP_URL + "lastrec.php";
		/** 获取轨迹回访位置*/
		String WAYPOINTS = PHP_URL + "waypoints.php";
		/** 获取运动轨迹*/
		String MOTIONS = PHP_URL + "exmotion.php";
		/** 获取运动轨迹*/
		String MOTIONS_DATA = PHP_URL + "exmotionslim.php";
		/** 获取设置设备配置信息*/
		String GET_DEVICE_CONFIG = PHP_URL + "getdevconf.php";

		/** 录音下载路径*/
		String RECORDDOWN_URL = SERVER_URL + "/";

		/** 修改（父母第一次修改）/重置密码*/
		String GET_IDENTIFY = "https://app.tracker.example/php/appif/resetuserpwd.php";
		/**
		 * GET_IDENTIFY and RESETUSREPWD hold the identical full URL string. Both are written out
		 * rather than built from PHP_URL, so changing SERVER_URL leaves them unchanged.
		 */
		String RESETUSREPWD = "https://app.tracker.example/php/appif/resetuserpwd.php";
		/**
		 * Also a full literal; it differs from the user reset URL only in the script name,
		 * resetadminpwd.php.
		 */
		String RESETADMINPWD = "https://app.tracker.example/php/appif/resetadminpwd.php";

		/*请求用户加入设备*/
		String REQUEST_USER = PHP_URL + "requestuser.php";

		/*邀请用户加入设备*/
		String INVITE_USER = PHP_URL + "adminrequestuser.php";

		/*检查安全密码*/
		String CHECKSEC = SERVER_URL + "/php/appif/checksec.php";

	}

	
}
