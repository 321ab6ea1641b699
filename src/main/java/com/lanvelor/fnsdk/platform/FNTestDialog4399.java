/*
 * Builds a debug dialog in code that exercises FNSpecialApi4399 from three buttons: fetch the
 * assistant function list, upload a picture, and log in by QR code. onClick picks a branch by
 * comparing the clicked view with the stored buttons. Each branch first checks
 * SsjjFNSpecial.isSurportApi and returns silently when the API is unsupported, then reports
 * results by toast or log. A successful list fetch fills mLlContainer with one button per entry,
 * and a successful QR login opens a second dialog whose confirm button finishes the login. The
 * context must be an Activity, because it is cast and reused for every call and toast.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecial;

/**
 * 联调测试中心页面
 */
public class FNTestDialog4399 extends Dialog 
implements View.OnClickListener{

	private static final String TAG = "FNTestDialog4399";
	private Activity mAcitivity;
	private Button btnOpenZHW;
	private LinearLayout mLlContainer;
	/**
	 * Shared layout params, reused for the fixed buttons and for every button added by
	 * createBtnByList, so all of them are wrap-content and centred horizontally.
	 */
	private LinearLayout.LayoutParams lpLl;
	private Button mBtnQRCScan;
	private Button mBtnUpload;
	private String qrcUrl = "http://www.4399.cn/app-wap-qd-login4399.html"
			+ "?p=QRC_TOKEN_PLACEHOLDER";
	private String uploadPic = "/mnt/sdcard/upload4399.png";
	/**
	 * Flipped on every upload press, so successive uploads alternate between shrink and no shrink,
	 * starting with true on the first press.
	 */
	private boolean isShrink;
	
	public FNTestDialog4399(Context context) {
		super(context);
		// Throws ClassCastException when the dialog is built from a non-Activity context.
		mAcitivity = (Activity) context;
		initDialog(context);
	}
	
	private void initDialog(Context context) {
		ScrollView mScrollView = new ScrollView(context);
		mScrollView.setBackgroundColor(Color.GRAY);
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The scroll view's child is fixed at 200 by 200 dp, so buttons beyond that height are
		// reached by scrolling.
		ViewGroup.LayoutParams llsvParams = new ViewGroup.LayoutParams(dip2px(200), dip2px(200));
		lpLl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lpLl.gravity = Gravity.CENTER_HORIZONTAL;

		btnOpenZHW = new Button(context);
		btnOpenZHW.setText("获取小助手功能支持列表");
		btnOpenZHW.setOnClickListener(this);
		ll.addView(btnOpenZHW, lpLl);

		mBtnUpload = new Button(context);
		mBtnUpload.setText("图片上传");
		mBtnUpload.setOnClickListener(this);
		ll.addView(mBtnUpload, lpLl);

		mBtnQRCScan = new Button(context);
		mBtnQRCScan.setText("扫码登录");
		mBtnQRCScan.setOnClickListener(this);
		ll.addView(mBtnQRCScan, lpLl);
		
		// Empty container below the three fixed buttons, refilled by createBtnByList.
		mLlContainer = new LinearLayout(context);
		mLlContainer.setOrientation(LinearLayout.VERTICAL);
		ll.addView(mLlContainer, lpLl);

		mScrollView.addView(ll, llsvParams);
		setContentView(mScrollView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
	public int dip2px(int dipValue){
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, plus 0.5 gives 5.0, which becomes 5.
        float scale=getContext().getResources().getDisplayMetrics().density;
        return (int)(dipValue*scale + 0.5f);
	}

    

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
	public int px2dip(int pxValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 301 px at density 2.0 is 150.5, plus 0.5 gives 151.
		return (int) (pxValue / scale + 0.5f);
    }
//###########################################################//
//###########################################################//
//############ 小助手接入接口测试 ###############################//
//###########################################################//
//###########################################################//

	@Override
	public void onClick(View v) {
		// Matches by reference against the stored buttons. The generated function buttons carry
		// their own listeners and never reach this method.
		if (btnOpenZHW == v) {
			// 检查接口是否支持
			if (! SsjjFNSpecial.getInstance().isSurportApi(
					FNSpecialApi4399.API_4399CheckAssiSupportFunc)) {
				return;
			}
			
			// 获取后把按钮直接暴露
			FNSpecialApi4399.getAssiSupportFuncs(mAcitivity, new SsjjFNListener() {
				
				@Override
				public void onCallback(int code, String desc, SsjjFNParams params) {
					switch (code) {
					case FNSpecialApi4399.CODE_SUCCEED:
						toast(desc);
						// KEY_ASSI_FUNCS holds the SparseArray that createBtnByList turns into
						// buttons. Any other type stored there ends in the "support 0" toast.
						Object data = params
								.getObj(FNSpecialApi4399.KEY_ASSI_FUNCS);
						createBtnByList(data);
						break;

					case FNSpecialApi4399.CODE_FAILED:
						toast(desc);
						break;

					default:
						break;
					}
				}
			});
		} else if (mBtnQRCScan == v) {
			// 扫码登录需要手动确认一次
			// 检查接口是否支持
			if (! SsjjFNSpecial.getInstance().isSurportApi(
					FNSpecialApi4399.API_4399LoginByQRCodeFunc)) {
				// 不支持
				return;
			}
			
			FNSpecialApi4399.loginByQRCode(mAcitivity, qrcUrl,
					new SsjjFNListener() {
						
						@Override
						public void onCallback(int code, String desc, SsjjFNParams params) {
							switch (code) {
							case FNSpecialApi4399.CODE_SUCCEED:
								showConfirmDialog();
								break;

							case FNSpecialApi4399.CODE_FAILED:
								toast(desc);
								break;

							default:
								break;
							}
						}
					});
		} else if (mBtnUpload == v) {
			// The flag toggles before the support check, so a press while the API is unsupported
			// still flips it.
			isShrink = ! isShrink;
			if (! SsjjFNSpecial.getInstance().isSurportApi(
					FNSpecialApi4399.API_4399UploadPictureFunc)) {
				return;
			}
			FNSpecialApi4399.uploadPicture(mAcitivity, uploadPic, isShrink,
					new SsjjFNListener() {
						@Override
						public void onCallback(int code, String desc,
								SsjjFNParams params) {
							switch (code) {
							case FNSpecialApi4399.CODE_SUCCEED:
								Log.i(TAG, "succeed: " + desc);
								break;

							case FNSpecialApi4399.CODE_FAILED:
								Log.i(TAG, "failed: " + desc);
								break;
								
							case FNSpecialApi4399.CODE_CANCLE:
								Log.i(TAG, "cancel: " + desc);
								break;
								
							case FNSpecialApi4399.CODE_LOADING:
								// These keys are written as literals with the same text as
								// KEY_UPLOAD_LOADING_TOTAL_FUNCS and
								// KEY_UPLOAD_LOADING_CURRENT_FUNCS. Renaming those constants does
								// not update this lookup.
								String totalSize = params
										.get("4399_api_upload_loading_total_funcs");
								String currentSize = params
										.get("4399_api_upload_loading_current_funcs");
								Log.i(TAG, "loading: " + desc + currentSize
										+ "/" + totalSize);
								break;
								
							default:
								break;
							}
						}
					});
		}
	}
	
	/**
	 * The confirm API is checked separately from the login API. If it is unsupported, the
	 * successful first step is left with no confirm prompt.
	 */
	protected void showConfirmDialog() {
		if (! SsjjFNSpecial.getInstance().isSurportApi(
				FNSpecialApi4399.API_4399ConfirmQRCodeLoginFunc)) {
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mAcitivity);
		String positiveBtnText = "确认登录";
		builder.setPositiveButton(positiveBtnText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The second step of the QR login runs only when the user presses confirm.
						// The negative button just closes the prompt without calling the SDK.
						FNSpecialApi4399.confirmQRCodeLogin(mAcitivity,
								new SsjjFNListener() {
									@Override
									public void onCallback(int code, String desc,
											SsjjFNParams params) {
										switch (code) {
										case FNSpecialApi4399.CODE_SUCCEED:
											toast("扫码登录成功");
											break;

										case FNSpecialApi4399.CODE_FAILED:
											toast(desc);
											break;

										default:
											break;
										}
									}
								});
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private Toast mToast;
	  /**
	   * Cancelling the previous toast first makes rapid results replace each other instead of
	   * queueing up.
	   */
	  private void toast(String msg) {
		  if (mToast != null) {
			  mToast.cancel();
		  }
		  mToast = Toast.makeText(mAcitivity, msg, Toast.LENGTH_SHORT);
		  mToast.show();
	  }
	  
	  protected void createBtnByList(Object data) {
		  // Clearing first makes each successful fetch replace the earlier buttons rather than
		  // append to them.
		  mLlContainer.removeAllViews();
		  
		SparseArray<View.OnClickListener> arrayFuncs = null;

		if (data instanceof SparseArray) {
			arrayFuncs = (SparseArray<View.OnClickListener>) data;
		}

		// A missing value, a non-SparseArray value and an empty array all end in the same "support
		// 0" toast.
		if (null == arrayFuncs || arrayFuncs.size() == 0) {
			  toast("support 0");
			return;
		}
		
		int size = arrayFuncs.size();
		Button funcButton = null;
		for (int i = 0; i < size; i++) {
			funcButton = new Button(mAcitivity);
			// keyAt and valueAt walk the array in ascending key order, so ids 1001 and 3003 show
			// the share-game button above the charge button. Each button runs the listener
			// supplied for its id.
			funcButton.setText("" + FNSpecialApi4399.AssiFunc.getNameById(arrayFuncs.keyAt(i)) );
			funcButton.setOnClickListener(arrayFuncs.valueAt(i));
			mLlContainer.addView(funcButton, lpLl);
		}
	  }
	  
	
	/**
	 * Filters the same way as the copy in FNSpecialApi4399: non-SparseArray or empty input returns
	 * early, and the SHARE_GAME lookup yields null when that id is absent.
	 */
	private void doForFuncList(Object data) {
		SparseArray<View.OnClickListener> sparseFuncs = null;
		if (data instanceof SparseArray) {
			sparseFuncs = (SparseArray<View.OnClickListener>) data;
		}	else {
			return;
		}
		
		if (null == sparseFuncs || sparseFuncs.size() <= 0) {
			return;
		}
		
		View.OnClickListener shareClickedListener = 
				sparseFuncs.get(FNSpecialApi4399.AssiFunc.SHARE_GAME);
	}
	
}
