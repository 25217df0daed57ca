/*
 * Bridges the Quick SDK user features (init, login, logout, account switch, exit and role
 * reporting) into the plugin's InterfaceUser contract, and reports each outcome through
 * UserWrapper.onActionResult with a numeric code. The constructor binds the activity and registers
 * a listener that forwards activity lifecycle events to the SDK. configDeveloperInfo must run
 * next, because it installs the notifiers and then starts SDK init. login is refused until the
 * init notifier sets mInited. State lives in static fields that the instance, its notifier
 * callbacks and the nested listener all share, and most calls are posted to the main thread.
 */
package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserQuick implements InterfaceUser {

	private static final int REQUEST_CODE = 1;
	/**
	 * Request code whose permission result re-shows the READ_PHONE_STATE request; code 12 is the
	 * one login itself uses.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	/**
	 * Static, so the anonymous notifiers and the lifecycle listener reach the activity and adapter
	 * of the most recently constructed instance.
	 */
	private static Activity mAvt = null;
	private static UserQuick mAdapt = null;
	/**
	 * Set only by the init notifier's success callback; login and the resume forwarding check it.
	 */
	private static boolean mInited = false;
	/**
	 * Set true on login success and false on logout success; a login call while it is true reports
	 * code 0 without calling the SDK.
	 */
	private static boolean mLogined = false;
    private static String mSessionId = "";
	private static String mUId = "";
	public static String productDelNum = "false";
	public static String RoleId = "";//aoneRoleId
	public static String RoleName = "";//aoneRoleName
	// 角色等级
	public static String RoleLevel = "";//aoneRoleLevel
	// 区服ID
	public static String GroupId = "";//aoneGroupId
	// 区服名称
	public static String GroupName = "";//aoneGroupName
	public static String RoleVip = "";//aoneRoleVip
	// 角色创建时间（秒级时间戳）
	public static String RoleCTime = "";
	/**
	 * Becomes true once onActivityResume has forwarded a resume after init, so configDeveloperInfo
	 * does not forward it again.
	 */
	private static boolean isResume = false;
    /**
     * True while an SDK login is in progress; every login callback clears it, and a resume that
     * finds it still set reports the login as cancelled.
     */
    private static boolean isLogining=false;
	private String TAG = "UserQuick";
	/**
	 * Overwritten by configDeveloperInfo when cpInfo has a ProductCode or ProductKey entry.
	 */
	private String mProductCode ="YOUR_PRODUCT_CODE";
    private String mProductKey = "YOUR_PRODUCT_KEY";
    /**
     * The context must be an Activity or the cast fails; the SDK's onCreate runs here before any
     * other SDK call.
     */
    public UserQuick(Context context) {
    	
        mAvt = (Activity)context;
        mAdapt = this;
        Sdk.getInstance().onCreate(mAvt);
        PluginWrapper.getActivityEventListener().addListener(new QuickActivity());
    }

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		final Hashtable<String, String> info = cpInfo;
		System.out.println("cpInfo:" + cpInfo);
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				if (info.containsKey("ProductCode")) {
					mProductCode = info.get("ProductCode");
				}
				if (info.containsKey("ProductKey")) {
					mProductKey = info.get("ProductKey");
				}
				if (info.containsKey("ProductDelNum")) {
					productDelNum = info.get("ProductDelNum");
				}
				
		        // Notifiers are installed before init so that the init success or failure callback
		        // reaches UserWrapper.
		        setQkNotifiers();
		        Sdk.getInstance().init(mAvt, mProductCode, mProductKey);

		        // Forwards a resume to the SDK here unless onActivityResume has already done so
		        // after init.
		        if (!isResume) {
		        	Sdk.getInstance().onResume(mAvt);
		        }
			}
		});
	}

    @Override
    public void login() {
        PluginWrapper.runOnMainThread(new Runnable() {
            public void run() {
                if (!mInited) {
                	UserWrapper.onActionResult(mAdapt, 1, "quick sdk login failed, sdk noe inited!");
                    return;
                }
                if (mLogined) {
                	UserWrapper.onActionResult(mAdapt, 0, "quick sdk already logined!");
                    return;
                }
                // If the permission helper returns true, login starts now. Otherwise code 2 is
                // reported, and the permission result for request 12 in QuickActivity starts the
                // login later if the permission was granted.
                if (PermissionHelper.requestPermissionDialog(mAvt, Manifest.permission.READ_PHONE_STATE, 12)) {
                	isLogining=true;
                    User.getInstance().login(mAvt);
                }else{
                	UserWrapper.onActionResult(mAdapt, 2, "login failed:READ_PHONE_STATE");
                }
			}
        });
    }

	public void submitRoleData(JSONObject cpInfo) {
		final JSONObject curInfo = cpInfo;
		Log.d(TAG, "curInfo:" + curInfo);
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// aoneRoleId, aoneRoleName, aoneRoleLevel, aoneGroupId, aoneGroupName, aoneRoleVip
				// and aoneRoleCreateTime are read with getString, so any missing key throws
				// JSONException and nothing is submitted.
				try {
					Log.i(TAG, "hhh submitRoleData before");
					RoleId = curInfo.getString("aoneRoleId");
					RoleName = curInfo.getString("aoneRoleName");
					RoleLevel = curInfo.getString("aoneRoleLevel");
					GroupId = curInfo.getString("aoneGroupId");
					GroupName = curInfo.getString("aoneGroupName");
					RoleVip = curInfo.getString("aoneRoleVip");
					
					// Stays 0 when neither time key is usable, for example when the date fails to
					// parse.
					long roleCTime = 0;
					String roleCreateTime = curInfo.getString("aoneRoleCreateTime");

					// roleCTime 为毫秒级时间戳
					if (curInfo.has("roleCTime")) {
						// Milliseconds become seconds, so "1500000000123" gives 1500000000.
						roleCTime = Long.parseLong(curInfo.getString("roleCTime")) / 1000;
						Log.d(TAG, "submitRoleData roleCTime1:" + roleCTime);						
					} else 
					// 否则按 yyyy-MM-dd HH:mm:ss 解析 aoneRoleCreateTime，取秒级时间戳
					if (curInfo.has("aoneRoleCreateTime")) {
						try {
							String roleCTimestring = curInfo.getString("aoneRoleCreateTime");
							// The date string is parsed with the device's default time zone, and
							// the result is truncated to seconds.
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						    Date date=sdf.parse(roleCTimestring);
							Log.d(TAG, "submitRoleData date.getTime():::" + date.getTime());
							roleCTime = date.getTime() / 1000;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					Log.d(TAG, "submitRoleData roleCTime2:" + roleCTime);
					boolean isCreateRole = false;
					boolean isHasAction = false;
					
					@SuppressWarnings("unchecked")
					Iterator<String> keys = curInfo.keys();
					// Scans the keys for "action"; only an action value of exactly "createRole"
					// flags this submission as a role creation.
					while (keys.hasNext()) {
						if (keys.next().equals("action")) {
							isHasAction = true;
							break;
						}
					}
					
					if (isHasAction) {
						String action = curInfo.getString("action");
						if (action != null && action.equals("createRole")) {
							isCreateRole = true;
						}	
					}
					
					// Removes every '&' from the server name, so "S1&S2" becomes "S1S2".
					// replaceAll treats '&' as a literal here.
					if(GroupName.indexOf("&") != -1){
						GroupName =GroupName.replaceAll("&", "");
					}
					Log.d(TAG, "GroupName:" + GroupName);
					
					// The first nonzero time stored for a role ID is kept. Later submissions reuse
					// the stored value instead of the newly computed one. While the stored value
					// is 0, each call stores the new value.
					if (AoneQuickKeeper.getRoleCreateTime(mAvt, RoleId).longValue() == 0) {
						AoneQuickKeeper.saveRoleCreateTime(mAvt, RoleId, roleCTime);
					} else {
						roleCTime = AoneQuickKeeper.getRoleCreateTime(mAvt, RoleId);
					}
					RoleCTime = String.valueOf(roleCTime);
					Log.d(TAG, "submitRoleData roleCTime3:" + roleCTime);
					
					GameRoleInfo roleInfo = new GameRoleInfo();
					roleInfo.setServerID(GroupId);
					roleInfo.setServerName(GroupName);
					roleInfo.setGameRoleName(RoleName);
					roleInfo.setGameRoleID(RoleId);
					roleInfo.setVipLevel(RoleVip);
					roleInfo.setGameUserLevel(RoleLevel);
					roleInfo.setRoleCreateTime(String.valueOf(roleCTime));
					
					// Power is always reported as "0".
					roleInfo.setGameRolePower("0");
					Log.d(TAG, "GroupId:" + GroupId);	
					Log.d(TAG, "GroupName:" + GroupName);
					Log.d(TAG, "RoleId:" + RoleId);
					Log.d(TAG, "RoleVip:" + RoleVip);
					Log.d(TAG, "RoleLevel:" + RoleLevel);
					Log.d(TAG, "String.valueOf(roleCTime):" + String.valueOf(roleCTime));					
					
					// Passes the createRole flag so the SDK can tell a role creation apart from an
					// ordinary role update.
					User.getInstance().setGameRoleInfo(mAvt, roleInfo, isCreateRole);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	} 
	
	@Override
	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				User.getInstance().logout(mAvt);
			}
		});
	}

    /**
     * True because exit() provides its own confirmation path.
     */
    public boolean hasExitUI() {
        return true;
    }

	public void exit() {
		// When the SDK shows its own exit dialog, exit is delegated directly. Otherwise a local
		// dialog asks first, and the negative button only dismisses it. Either path ends in the
		// ExitNotifier.
		if(QuickSDK.getInstance().isShowExitDialog())
		{
			Sdk.getInstance().exit(mAvt);
		} else {
			new AlertDialog.Builder(mAvt)
			.setMessage("您确定要退出游戏吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					Sdk.getInstance().exit(mAvt);
				}
			}).setNegativeButton("取消", null).show();
		}
	}

    /**
     * Codes sent to UserWrapper here are 0 for success, 1 for failure, 2 for cancel, 3 for logout
     * and 5 for account switch.
     */
    private void setQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
            	mInited = true;
            	UserWrapper.onActionResult(mAdapt, 0, "quick sdk init successed!");
            }

            @Override
            public void onFailed(String message, String trace) {
            	UserWrapper.onActionResult(mAdapt, 1, "quick sdk init failed!");
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // A null UserInfo is treated as a failure, with code 1.
                if (userInfo != null) {
                    mSessionId = userInfo.getToken();
                    mUId = userInfo.getUID();
                    mLogined = true;
                    isLogining=false;
                    UserWrapper.onActionResult(mAdapt, 0, "quick sdk login successed!");
                } else {
                    isLogining=false;
                    UserWrapper.onActionResult(mAdapt, 1, "quick sdk login failed, userInfo is null");
                }
            }

            @Override
            public void onCancel() {
            	isLogining=false;
            	UserWrapper.onActionResult(mAdapt, 2, "quick sdk login cancel!");
            }

            @Override
            public void onFailed(String message, String trace) {
            	isLogining=false;
            	UserWrapper.onActionResult(mAdapt, 1, "quick sdk login failed, " + message);
            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Clears the credentials, so a later getSessionID builds its string from a null
                // token.
                mSessionId = null;
                mUId = null;
                mLogined = false;
                UserWrapper.onActionResult(mAdapt, 3, "quick sdk logout successed!");
            }

            @Override
            public void onFailed(String message, String trace) {
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // Replaces the token and UID, but mLogined is left unchanged; a null UserInfo is
                // silently ignored.
                if (userInfo != null) {
                    mSessionId = userInfo.getToken();
                    mUId = userInfo.getUID();
                	UserWrapper.onActionResult(mAdapt, 5, "quick sdk switch account successed!");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
            }

            @Override
            public void onCancel() {
            }
        })
        .setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// Finishes the activity and then ends the whole process.
				mAvt.finish();
				System.exit(0);
			}

			@Override
			public void onFailed(String arg0, String arg1) {
			}
		});
    }

	/**
	 * Each lifecycle callback calls its super method before forwarding the event to the SDK with
	 * the bound activity.
	 */
	private class QuickActivity extends ActivityEventListener {
	    
		@Override
		public void onActivityCreate(Bundle savedInstanceState) {
			super.onActivityCreate(savedInstanceState);
		}

		@Override
		public void onActivityStart() {
			super.onActivityStart();
			Sdk.getInstance().onStart(mAvt);
		}

		@Override
		public void onActivityRestart() {
			super.onActivityRestart();
			Sdk.getInstance().onRestart(mAvt);
		}

		@Override
		public void onActivityPause() {
			super.onActivityPause();
			Sdk.getInstance().onPause(mAvt);
		}

		@Override
		public void onActivityResume() {
			super.onActivityResume();
			Log.i(TAG, "onResume");
			// Forwards the resume only after init, and records that it did so for
			// configDeveloperInfo.
			if (mInited) {
				Log.i(TAG, "inited onResume");
				isResume = true;
				Sdk.getInstance().onResume(mAvt);
			}
			
			// Returning to the activity while a payment is flagged as in progress counts as a
			// cancelled payment, reported with code 2 to the payment adapter.
			if (QuickWrapper.isPaying()) {
				Log.i(TAG, "onActivityResume: pay cancle");
				QuickWrapper.setPaying(false);
				
				IAPWrapper.onPayResult(IAPQuick.mAdapt, 2, "pay cancle");
			}
			// Returning while a login is still in progress is reported as a login cancel with code
			// 2.
			if(isLogining){
				Log.i(TAG, "onActivityResume: login cancle");
				isLogining=false;
				UserWrapper.onActionResult(mAdapt, 2, "quick onresume login cancel");
			}
		}

		@Override
		public void onActivityStop() {
			super.onActivityStop();
			Sdk.getInstance().onStop(mAvt);
		}

		@Override
		public void onActivityDestroy() {
			super.onActivityDestroy();
			Sdk.getInstance().onDestroy(mAvt);
		}

		@Override
		public void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			Sdk.getInstance().onNewIntent(intent);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Sdk.getInstance().onActivityResult(mAvt, requestCode, resultCode, data);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			System.out.println("Userquick onRequestPermissionsResult requestCode================" + requestCode);
			switch (requestCode) {
				case REQUEST_CODE_ASK_PERMISSIONS:
				{
					PermissionHelper.twiceShowRequestPermission(mAvt, Manifest.permission.READ_PHONE_STATE);
					break;
				}
				// Result of the request made by login(): the request is shown again, and if the
				// permission is now held the SDK login starts. isLogining is not set on this path.
				case 12:
				{
					System.out.println("权限申请12");
					PermissionHelper.twiceShowRequestPermission(mAvt, Manifest.permission.READ_PHONE_STATE);	
					if (PermissionHelper.hasPermission(mAvt, Manifest.permission.READ_PHONE_STATE)) {
						User.getInstance().login(mAvt);
					}
					break;
				}
				
				default:
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	
    @Override
    public boolean isLogined() {
        return mLogined;
    }

    @Override
    public String getSessionID() {
        // Joins the token and the channel type with '|', so token "abc" and channel type 9 give
        // "abc|9".
        return mSessionId + "|" + Extend.getInstance().getChannelType();
    }

	@Override
	public String getUId() {
        return mUId;
    }

	@Override
	public void setDebugMode(boolean debug) {

	}

	@Override
	public String getSDKVersion() {
		return "2.3.6_20190216";
	}

	@Override
	public String getPluginVersion() {
		return "1.0.0";
	}

    private void toast(final String msg) {
        Toast.makeText(mAvt, msg, Toast.LENGTH_LONG).show();
    }

}
