/*
 * Runs the app's startup sequence. On create it updates the bundled database, prepares media files
 * and shows a popup dialog keyed by the app code and installed version. When that popup completes,
 * it checks the runtime permissions the app needs, either asking for them directly or first
 * showing an information dialog. Every permission request reports to one shared callback: a denied
 * essential permission leads to a settings popup, and approval leads to the push consent dialog or
 * straight to the main menu. Every route to the main menu passes an AGREE_TOAST_MESSAGE extra and
 * finishes this activity.
 */
package com.jalnozo.app.vocatepsi;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.jalnozo.app.common.ui.permission.PermissionDialog;
import com.jalnozo.app.common.ui.permission.PermissionModel;
import com.jalnozo.app.common.ui.popup.PopupDialog;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.UpdateDB;
import com.jalnozo.app.vocatepsi.version.CallBackListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class IntroActivity extends AppCompatActivity {

	/**
	 * Holds the push preference last read by alertPushDialog, which is the only place that sets
	 * it.
	 */
	boolean bPush_agree;

	DatabaseManager dbManager;

	private CallBackListener callBackListener;

	/**
	 * Registered as a field initializer, so registration happens before the activity starts, as
	 * the launcher API requires. Both launch methods share this launcher, so all permission
	 * results arrive in this one callback.
	 */
	private final ActivityResultLauncher<String[]> requestMultiplePermissions =
			registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
				// An essentials-only request has no POST_NOTIFICATIONS key, so get returns null
				// and this check is false. The push-permission preference is cleared only on an
				// explicit denial.
				if (Boolean.FALSE.equals(result.get(POST_NOTIFICATIONS))) {
					dbManager.pref_Save_PushPermission(false);
				}

				// Only the phone-state and storage/media keys can stop the flow; a denied CAMERA
				// or POST_NOTIFICATIONS falls to default. The first denied essential key shows the
				// settings popup and returns before any navigation.
				for (Map.Entry<String, Boolean> perm : result.entrySet()) {
					switch (perm.getKey()) {
						case READ_PHONE_STATE:
						case READ_EXTERNAL_STORAGE:
						case READ_MEDIA_IMAGES:
						case READ_MEDIA_VIDEO:
							if (!perm.getValue()) {
								showAllowPermissionPopup();
								return;
							}
							break;
						default:
							break;
					}
				}

				// The consent dialog is shown only when both the push-agree flag and the alarm
				// setting are true. Otherwise all four push preferences are reset and the main
				// menu opens with an empty toast message.
				if (dbManager.pref_Load_PushAgree() && dbManager.isAlarm()) {
					alertPushDialog();
				} else {
					// PUSH 정보 수신 동의 정보 초기화
					dbManager.pref_Save_Push(false);
					dbManager.pref_Save_PushAgree(false);
					dbManager.pref_Save_Push_AD(false);
					dbManager.pref_Save_Night_Push_AD(false);

					Intent intent = new Intent(IntroActivity.this, MainMenuActivity.class);
					intent.putExtra("AGREE_TOAST_MESSAGE", "");
					startActivity(intent);
					IntroActivity.this.finish();
				}
			});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.intro);

		// This cast succeeds only if the application object is a DatabaseManager; otherwise it
		// throws ClassCastException.
		dbManager = (DatabaseManager) getApplicationContext();

		// The database update runs before the media group is set and before the popup dialog that
		// leads on to the permission checks.
		new UpdateDB(this, "hackers2.db3", getApplicationContext().getPackageName()).startUpdate();
		dbManager.setMediaFileGroup();

		showPopupDialog();
	}

	private void initListener() {
		callBackListener = new CallBackListener() {
			@Override
			public void nextProcess() {
				new UpdateDB(IntroActivity.this,
						"hackers2.db3", getApplicationContext().getPackageName()).startUpdate();
				((DatabaseManager) getApplicationContext()).setMediaFileGroup();
			}
		};
	}

	private void showPopupDialog() {
		String versionName = "";
		try {
			// If the package lookup throws, versionName keeps its initial value and the popup is
			// still shown.
			versionName =  getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		PopupDialog.Companion.newInstance(
				dbManager.mAPP_CODE,
				versionName,
				new PopupDialog.PopupListener() {
					@Override
					public void onFinish() {
						finish();
					}

					@Override
					public void onError(Throwable t) {
						// An IOException gets the network error message, and any other throwable
						// gets a generic failure message. Both dialogs are non-cancelable, so the
						// only way out is OK, which finishes the activity.
						if (t instanceof IOException) {
							new AlertDialog.Builder(IntroActivity.this).setCancelable(false)
									.setTitle(getString(R.string.app_name))
									.setMessage(getString(R.string.network_error_message2))
									.setPositiveButton(getString(R.string.ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													finish();
												}
											}).show();
						} else {
							new AlertDialog.Builder(IntroActivity.this).setCancelable(false)
									.setTitle(getString(R.string.app_name))
									.setMessage("데이터를 받아오는데 실패했습니다.\n관리자에게 문의하세요.")
									.setPositiveButton(getString(R.string.ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.dismiss();
													finish();
												}
											}).show();
						}
					}

					@Override
					public void onComplete() {
						// From API 33 the media read permissions are used in place of
						// READ_EXTERNAL_STORAGE. When every essential permission is already
						// granted, the request is still launched: the result comes back granted
						// without a prompt and moves on to the push or main-menu step.
						if (Build.VERSION.SDK_INT >= 33) {
							if (ContextCompat.checkSelfPermission(IntroActivity.this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(IntroActivity.this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(IntroActivity.this, READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
								launchRequestMultipleEssentialPermissions(Build.VERSION.SDK_INT >= 33);

							} else {
								showPermissionInfoDialog();
							}
						} else {
							if (ContextCompat.checkSelfPermission(IntroActivity.this, READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
									&& ContextCompat.checkSelfPermission(IntroActivity.this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
								launchRequestMultipleEssentialPermissions(Build.VERSION.SDK_INT >= 33);
							} else {
								showPermissionInfoDialog();
							}
						}
					}
				}
		).show(getSupportFragmentManager(), "PopupDialog");
	}

	private void showPermissionInfoDialog() {
		PermissionDialog.Companion.newInstance(
				new ArrayList<>(
						Arrays.asList(
								new PermissionModel.Permission("필수적", 0, "", "", ""),
								new PermissionModel.Permission("", 0, "", "", READ_PHONE_STATE),
								new PermissionModel.Permission("", 0, "", "", READ_EXTERNAL_STORAGE),
								new PermissionModel.Permission("선택적", 0, "", "", ""),
								new PermissionModel.Permission("", 0, "", "", CAMERA),
								new PermissionModel.Permission("", 0, "", "", POST_NOTIFICATIONS)
						)
				),
				new PermissionDialog.PermissionListener() {
					@Override
					public void onDismiss() {
						// On the first dismissal the access flag is saved and the full set,
						// including the optional permissions, is requested. Later dismissals ask
						// only for the essentials.
						if (!dbManager.pref_Load_Access()) {
							dbManager.pref_Save_Access(true);
							launchRequestMultiplePermissions(Build.VERSION.SDK_INT >= 33);
						} else {
							launchRequestMultipleEssentialPermissions(Build.VERSION.SDK_INT >= 33);
						}
					}

					@Override
					public void onSetting() {
					}
				}
		).show(getSupportFragmentManager(), "PermissionDialog");
	}

	public void onMainActivity() {
		// 배경음
		MediaPlayer mpPlayer = MediaPlayer.create(this, R.raw.sound_intro);

		// The content database is open only while getSound is read. Sound plays only when getSound
		// returns 0; otherwise the player is released at once.
		dbManager.openContentDB();
		// 배경음
		if (mpPlayer != null && dbManager.getSound() == 0) {
			// On this path the player releases itself on completion, because no reference to it is
			// kept after this method returns.
			mpPlayer.setOnCompletionListener(MediaPlayer::release);
			mpPlayer.seekTo(0);
			mpPlayer.start();
		} else if (mpPlayer != null) {
			mpPlayer.release();
		}
		dbManager.closeContentsDB();

	}

	private void alertPushDialog() {
		bPush_agree = dbManager.pref_Load_Push();
		// When the push preference is false, no dialog is shown: the intro sound plays and the
		// main menu opens after the delay.
		if (bPush_agree == true) {

			View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_push, null);
			CheckBox night_ck_box = (CheckBox) view.findViewById(R.id.night_cb_check);

			night_ck_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked == true) {
						dbManager.pref_Save_Night_Push_AD(true);
					} else {
						dbManager.pref_Save_Night_Push_AD(false);
					}
				}
			});

			// The date is taken when the dialog is built, not when a button is pressed, and both
			// toast messages start with it.
			Date now = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월 dd일 ");

			android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
			alert.setMessage(Html.fromHtml(
					"<big>"
					+ "예시어학의 다양한 무료혜택과" + "\n"
					+ "이벤트 동의 광고성 정보를 수신하시겠습니까?"))
					.setView(view)
					.setTitle("알림")
					.setCancelable(false)
					.setPositiveButton("승인", (di, which) -> {
						// PUSH 정보 수신 동의 정보 저장
						dbManager.pref_Save_Push(false);
						dbManager.pref_Save_PushAgree(true);
						dbManager.pref_Save_Push_AD(true);

						Intent intent = new Intent(this, MainMenuActivity.class);
						intent.putExtra("AGREE_TOAST_MESSAGE",
								sdf.format(now) + "푸시 알림 수신 \n 동의 처리가 완료되었습니다.\n지금부터 예시어학의 이벤트 /광고등의\n 정보가 수신됩니다.\n\n - 예시단어장 중급 - \n\n수신거부 : [설정>푸시알림]");
						startActivity(intent);
						finish();
					})
					.setNegativeButton("거부", (di, which) -> {
						// PUSH 정보 수신 동의 정보 초기화
						dbManager.pref_Save_Push(false);
						dbManager.pref_Save_PushAgree(false);
						dbManager.pref_Save_Push_AD(false);
						dbManager.pref_Save_Night_Push_AD(false);

						Intent intent = new Intent(this, MainMenuActivity.class);
						intent.putExtra("AGREE_TOAST_MESSAGE",
								sdf.format(now) + "푸시 알림 미수신 \n 동의 처리가 완료되었습니다.\n지금부터 예시어학의 이벤트 /광고등의\n 정보가 수신되지 않습니다.\n\n - 예시단어장 중급 - \n\n수신거부 : [설정>푸시알림]");
						startActivity(intent);
						finish();
					});

			android.app.AlertDialog alertDlg = alert.create();
			alertDlg.show();
			// The message view is looked up only after show(), because the dialog builds its views
			// when it is shown.
			TextView mes = alertDlg.findViewById(android.R.id.message);
			mes.setGravity(Gravity.CENTER);

			mes.setTextSize(14.0f);
		} else {
			onMainActivity();
			goMainActivity();
		}
	}

	private void goMainActivity() {
		/** Launch Main Activity after 1 second */
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(IntroActivity.this, MainMenuActivity.class);
				intent.putExtra("AGREE_TOAST_MESSAGE", "");
				startActivity(intent);
				IntroActivity.this.finish();
			}
		}, 1000);
	}

	/**
	 * 퍼미션 설정 요청 팝업 (거절, 취소)
	 */
	protected void showAllowPermissionPopup() {

		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
		alert.setMessage("예시단어장을 사용하려면 저장소, 전화 접근 권한이 필요합니다.");
		alert.setCancelable(false);

		alert.setPositiveButton("권한설정", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", getPackageName(), null));
				// Request code 500 is matched in onActivityResult, which asks for the essential
				// permissions again whatever the settings screen returns.
				startActivityForResult(intent, 500);
				dialog.dismiss();
			}
		});
		alert.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
			}
		});
		alert.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the permissions are still denied, the callback shows the settings popup again. This
		// loops until the permissions are granted or the user cancels, which finishes the
		// activity.
		if (requestCode == 500) {
			launchRequestMultipleEssentialPermissions(Build.VERSION.SDK_INT >= 33);
		}
	}

	/**
	 * Callers always pass the API 33 check; the boxed Boolean is unboxed here, so null would
	 * throw. Only the phone-state and storage/media permissions are requested, so the callback
	 * never sees notification or camera keys from this call.
	 */
	private void launchRequestMultipleEssentialPermissions(Boolean isTiramisu) {
		String[] permissions;
		if (isTiramisu) {
			permissions = new String[]{
					READ_PHONE_STATE,
					READ_MEDIA_VIDEO,
					READ_MEDIA_IMAGES
			};
		} else {
			permissions = new String[]{
					READ_PHONE_STATE,
					READ_EXTERNAL_STORAGE,
			};
		}

		requestMultiplePermissions.launch(permissions);
	}

	/**
	 * Used only on the first permission dialog dismissal. It adds CAMERA, and on API 33 and above
	 * POST_NOTIFICATIONS; the callback does not stop the flow when either of these is denied.
	 */
	private void launchRequestMultiplePermissions(Boolean isTiramisu) {
		String[] permissions;
		if (isTiramisu) {
			permissions = new String[]{
					READ_PHONE_STATE,
					POST_NOTIFICATIONS,
					READ_MEDIA_VIDEO,
					READ_MEDIA_IMAGES,
					CAMERA
			};
		} else {
			permissions = new String[]{
					READ_PHONE_STATE,
					READ_EXTERNAL_STORAGE,
					CAMERA
			};
		}

		requestMultiplePermissions.launch(permissions);
	}

}
