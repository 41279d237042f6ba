/*
 * Builds and sends the client's requests to the server. Each request method except
 * requestVerifyCode and login first calls checkLogin. It then takes a header from buildHeader,
 * buildHeaderFromSession or buildHeaderForUser, puts its own fields into a body object and wraps
 * both under "header" and "body" keys. The result is logged and posted with HttpHelper.postJson to
 * a cp/ path that repeats the header's function code. submitOrder instead builds multipart
 * RequestParams with dotted header.* and body.orderInfo.* keys, and can attach photos and a
 * recording. A JSONException thrown in a request method is printed, and the post is skipped.
 */
package com.rentario.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps2d.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.constant.RentType;
import com.rentario.client.constant.StoragePaths;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.entity.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequests {
	/**
	 * Shared logger; each JSON request writes its whole assembled payload to it at info level just
	 * before posting.
	 */
	public static Logger logger = Logger.getInstance();

	/**
	 * Fills the header fields every session request carries. User and token are read from the
	 * application on each call and are left out when empty, so before login the header has
	 * neither. start and limit page the results; buildHeader passes 0 for both. A JSONException
	 * here is printed, and the partly filled header is still returned to the caller.
	 */
	public static JSONObject buildHeaderFromSession(Context context, int start, int limit, String funcCode) {
		JSONObject header = new JSONObject();
		try {
			String account = ClientApplication.getInstance().getAccount();
			if (!StringUtil.isEmpty(account)) {
				header.put("user", account);
			}
			header.put("userType", "CUSTOMER");
			header.put("funccode", funcCode);
			header.put("appType", "ANDROID");
			header.put("terminal", "MOBILE");
			header.put("start", start);
			header.put("limit", limit);
			// terminalNo and version are looked up from the context on every call, not cached.
			header.put("terminalNo", DeviceInfo.getTerminalNo(context));
			header.put("version", AppVersion.getVersion(context));
			String token = ClientApplication.getInstance().getToken();
			if (!StringUtil.isEmpty(token)) {
				header.put("token", token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header;
	}

	/**
	 * Header for calls without paging: start and limit are both sent as 0.
	 */
	public static JSONObject buildHeader(Context context, String funcCode) {
		return buildHeaderFromSession(context, 0, 0, funcCode);
	}
	
	/**
	 * Used before a session exists (verify code, login). The given user, for example the phone
	 * number, is put in as is, in place of the session account.
	 */
	public static JSONObject buildHeaderForUser(Context context, String user, String funcCode) {
		JSONObject header = new JSONObject();
		try {
			header.put("user", user);
			header.put("userType", "CUSTOMER");
			header.put("funccode", funcCode);
			header.put("appType", "ANDROID");
			header.put("terminal", "MOBILE");
			header.put("start", 0);
			header.put("limit", 0);
			header.put("terminalNo", DeviceInfo.getTerminalNo(context));
			header.put("version", AppVersion.getVersion(context));
			// Unlike the user, the token still comes from the current session and is added only
			// when non-empty.
			String token = ClientApplication.getInstance().getToken();
			if (token != null && token.length() > 0) {
				header.put("token", token);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return header;
	}

	/**
	 * When the application reports no logged-in session, this shows a toast asking the user to log
	 * in again and closes all activities. It returns nothing either way, so callers go on to build
	 * and post their request after it.
	 */
	public static void checkLogin(Context context) {
		if (!ClientApplication.getInstance().isLoggedIn()) {
			ToastUtils.show(context, "离开时间过长，请重新登录");
			ClientApplication.getInstance().finishAllActivities();
		}
	}

	/**
	 * This and getWorkerComments are the only JSON calls that pass real paging values into the
	 * header.
	 */
	public static void getOrdersByStatus(Context context, int start, int limit, String status, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			// start and limit go from the caller straight into the header; only the status filter
			// goes in the body.
			JSONObject header = buildHeaderFromSession(context, start, limit, "020114");

			JSONObject body = new JSONObject();
			body.put("status", status);
			
			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020114/Get.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shares function code 020120 and its path with searchItemsByType; this variant sends no name
	 * filter.
	 */
	public static void getItemsByType(Context context, RentType type, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020120");

			JSONObject body = new JSONObject();
			body.put("type", type);

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020120/Get.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The same request as getItemsByType, with the name filter added to the body.
	 */
	public static void searchItemsByType(Context context, RentType type, String name, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020120");

			JSONObject body = new JSONObject();
			body.put("type", type);
			body.put("name", name);

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020120/Get.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each getter value is put as is; org.json removes a key whose value is null, so a null field
	 * is left out of the body instead of sent empty.
	 */
	public static void updateUserInfo(Context context, UserProfile entity, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020108");

			JSONObject body = new JSONObject();
			body.put("user", entity.getUser());
			body.put("address", entity.getAddress());
			body.put("name", entity.getName());
			body.put("email", entity.getEmail());
			body.put("gender", entity.getGender());
			body.put("phoneNo", entity.getPhoneNo());

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020108/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends only the header; the envelope has no body key.
	 */
	public static void getServerVersion(Context context, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020121");

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020121/Get.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void queryNearby(Context context, String itemNo, double latitude, double longitude, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020102");

			JSONObject body = new JSONObject();
			body.put("latitude", latitude);
			body.put("longitude", longitude);
			// itemNo is an optional filter: a null or empty one leaves the key out, while latitude
			// and longitude are always sent.
			if (itemNo != null && itemNo.length() > 0) {
				body.put("itemNo", itemNo);
			}

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020102/Get.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Costs go into the body as JSON numbers here, whereas submitOrderPayment receives and sends
	 * them as strings.
	 */
	public static void submitOrderCost(Context context, String orderNo, double laborCost, double materialCost, String type, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020110");

			JSONObject body = new JSONObject();
			body.put("orderNo", orderNo);
			body.put("laborCost", laborCost);
			body.put("materialCost", materialCost);
			body.put("type", type);
			
			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020110/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		} 

	}

	/**
	 * Posts one order's refund amount and reason under function code 020111.
	 */
	public static void applyRefund(Context context, String orderNo, double refundAmt, String reason, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020111");

			JSONObject body = new JSONObject();
			body.put("orderNo", orderNo);
			body.put("refundAmt", refundAmt);
			body.put("reason", reason);

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020111/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void getWorkerDetail(Context context, String workerId, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020109");

			JSONObject body = new JSONObject();
			body.put("workerId", workerId);

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020109/Get.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public static void submitOrderRating(Context context, String orderNo, String description, float rank, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020117");

			JSONObject body = new JSONObject();
			body.put("orderNo", orderNo);
			// description is left out when it is empty, but it must not be null because its length
			// is read directly; rank is sent as the float given.
			if (description.length() > 0) {
				body.put("description", description);
			}
			body.put("rank", rank);

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020117/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 请求验证码
	 * @param context
	 * @param phoneNo
	 * @param handler
	 */
	public static void requestVerifyCode(Context context, String phoneNo, String verifyCodeType, JsonResponseHandler handler) {
		// Runs without checkLogin, because it is used before a session exists; the phone number
		// goes both into the header user and into the body.
		try {
			JSONObject header = buildHeaderForUser(context, phoneNo, "020100");

			JSONObject body = new JSONObject();
			body.put("phoneNo", phoneNo);
			body.put("verifyCodeType", verifyCodeType);

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020100/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void queryByDateRange(Context context, String start, String end, String operate, JsonResponseHandler handler) {
		checkLogin(context);

		try {
			JSONObject header = buildHeader(context, "020112");

			JSONObject body = new JSONObject();
			// These start and end values are date strings in the body, separate from the header's
			// paging start and limit, which stay 0 here.
			body.put("start", start);
			body.put("end", end);
			// operate is added only when non-empty, and it must not be null because its length is
			// read directly.
			if (operate.length() > 0) {
				body.put("operate", operate);
			}

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020112/Get.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录
	 */
	public static void login(Context context, String phoneNo, String verifyCode, String refereeNo, String deviceId, JsonResponseHandler handler) {
		try {
			// Like requestVerifyCode, this skips checkLogin and uses the phone number as the
			// header user. refereeNo and deviceId are put unchecked, so a null one drops its key.
			JSONObject header = buildHeaderForUser(context, phoneNo, "020101");

			JSONObject body = new JSONObject();
			body.put("verifyCode", verifyCode);
			body.put("refereeNo", refereeNo);
			body.put("deviceID", deviceId);

			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());

			// 提交请求
			HttpHelper.postJson(context, "cp/020101/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void submitOrder(Context context, String address,
			String appointmentTime, String customerName, String phoneNumber,
			String description, CategoryNode selectedItem, String orderType,
			boolean addPhotosAndSound, boolean specify, String workerId, JsonResponseHandler handler) {
		checkLogin(context);
		
		// Multipart form, not JSON: the header fields arrive as header.* keys and the order data
		// goes under body.orderInfo.* keys.
		RequestParams params = ApiRequests.buildUploadParamsDefault(context, "020105");
		
		// 绑定百度服务
		if (!ClientPrefs.isSendBindOk(context)) {
			String baiduChannelId = ClientPrefs.getBindChannelId(context);
			String baiduUserId = ClientPrefs.getBindUserId(context);
			
			params.put("body.orderInfo.baiduUserId", baiduUserId);
			params.put("body.orderInfo.baiduChannelId", baiduChannelId);
		} else {
			params.put("body.orderInfo.baiduUserId", "");
			params.put("body.orderInfo.baiduChannelId", "");
		}
		
		params.put("body.orderInfo.description", description);

		// The position is read through ClientPrefs rather than passed in by the caller.
		LatLng location = ClientPrefs.getLocation(context);
		params.put("body.orderInfo.latitude", location.latitude);
		params.put("body.orderInfo.longitude", location.longitude);
		
		// Optional text fields are added only when non-null and non-empty; specify and description
		// are always put.
		if (orderType != null && orderType.length() > 0) {
			params.put("body.orderInfo.orderType", orderType);
		}
		params.put("body.orderInfo.specify", specify);
		if (workerId != null && workerId.length() > 0) {
			params.put("body.orderInfo.workerId", workerId);
		}
		
		// The selected item's own number goes in itemNo and its direct sub-items' numbers in
		// itemNos, which is an empty list when there are none. A null selection sends neither key.
		if (selectedItem != null) {
			List<String> itemNos = new ArrayList<String>();
			for (int i = 0; i < selectedItem.getSubItems().size(); ++i) {
				itemNos.add(selectedItem.getSubItems().get(i).getItemNo());
			}
			params.put("body.orderInfo.itemNo", selectedItem.getItemNo());
			params.put("body.orderInfo.itemNos", itemNos);
		}
		if (address != null && address.length() > 0) {
			params.put("body.orderInfo.address", address);
		}
		if (appointmentTime != null && appointmentTime.length() > 0) {
			params.put("body.orderInfo.appointmentTime", appointmentTime);
		}
		if (customerName != null && customerName.length() > 0) {
			params.put("body.orderInfo.customerName", customerName);
		}
		if (phoneNumber != null && phoneNumber.length() > 0) {
			params.put("body.orderInfo.phoneNumber", phoneNumber);
		}
		
		// Every file in the image directory is re-encoded as JPEG at quality 50. The files are
		// numbered photo1, photo2 and so on in listFiles order, which is not guaranteed to be
		// sorted. A file that does not decode is left out.
		if (addPhotosAndSound) {
			File imageDir = new File(StoragePaths.imageDir);
			if (imageDir != null && imageDir.exists()) {
				File[] files = imageDir.listFiles();
				if (files != null && files.length > 0) {
					for (int i = 0; i < files.length; ++i) {
						Bitmap bitmap = BitmapFactory.decodeFile(files[i].getPath());
						if (bitmap == null) {
							continue;
						}
						ByteArrayOutputStream outStream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
						ByteArrayInputStream inputStream =new ByteArrayInputStream(outStream.toByteArray());
						// The key index comes from the loop position, not from a count of photos
						// added. If the second of three files fails to decode, the keys are photo1
						// and photo3.
						params.put("body.orderInfo.photo" + (i + 1), inputStream);
					}
				}
			}
			
			// The recording is a fixed file name in the audio directory and is read whole into
			// memory in 1000-byte chunks.
			File soundFile = new File(StoragePaths.audioDir, "/record.wav");
			if (soundFile != null && soundFile.exists()) {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				try {
					FileInputStream in = new FileInputStream(soundFile);
					byte[] buffer = new byte[1000];
					int len = 0;
					while ((len = in.read(buffer)) != -1) {
						bout.write(buffer, 0, len);
					}
					in.close();
					bout.close();

					ByteArrayInputStream inputStream =new ByteArrayInputStream(bout.toByteArray());
					params.put("body.orderInfo.sound", inputStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Posted whether or not any photos or sound were found.
		HttpHelper.postMultipart(context, "cp/020105/Upload.do", params, handler);
	}
	
	public static void submitOrderPayment(Context context,
			String operate, String spbillCreateIp,
			String laborCost, String materialCost, String outTradeNo,
			JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			JSONObject header = buildHeader(context, "030002");
			
			JSONObject body = new JSONObject();
			body.put("operate", operate);
			// The client IP and trade number use snake_case keys, unlike the camelCase cost fields
			// beside them.
			body.put("spbill_create_ip", spbillCreateIp);
			body.put("laborCost", laborCost);
			body.put("materialCost", materialCost);
			body.put("out_trade_no", outTradeNo);
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/030002/Post.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public static void submitComplaint(Context context,
			String orderNo, JSONArray types, String description,
			JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			JSONObject header = buildHeader(context, "020115");

			JSONObject body = new JSONObject();
			body.put("orderNo", orderNo);
			// types is added only when it has at least one entry, and description only when it has
			// non-whitespace text; orderNo is always put.
			if (types != null && types.length() > 0) {
				body.put("types", types);
			}
			if (description != null && description.trim().length() > 0) {
				body.put("description", description);
			}
			
			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			// 提交请求
			HttpHelper.postJson(context, "cp/020115/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Multipart counterpart of buildHeaderFromSession: the same header fields under
	 * header.-prefixed keys, with user and token again left out when null or empty. submitOrder
	 * reaches it through buildUploadParamsDefault.
	 */
	public static RequestParams buildUploadParams(Context context, int start, int limit, String funcCode) {
		RequestParams params = new RequestParams();
		String account = ClientApplication.getInstance().getAccount();
		if (account != null && account.length() > 0) {
			params.put("header.user", account);
		}
		params.put("header.userType", "CUSTOMER");
		params.put("header.funccode", funcCode);
		params.put("header.appType", "ANDROID");
		params.put("header.terminal", "MOBILE");
		params.put("header.start", start);
		params.put("header.limit", limit);
		params.put("header.terminalNo", DeviceInfo.getTerminalNo(context));
		params.put("header.version", AppVersion.getVersion(context));
		String token = ClientApplication.getInstance().getToken();
		if (token != null && token.length() > 0) {
			params.put("header.token", token);
		}
		return params;
	}
	
	public static RequestParams buildUploadParamsDefault(Context context, String funcCode) {
		return buildUploadParams(context, 0, 0, funcCode);
	}
	
	public static void getWorkerComments(Context context,
			int start,
			int limit,
			String workerId,
			JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			// Paged like getOrdersByStatus: start and limit go to the header, and workerId to the
			// body.
			JSONObject header = buildHeaderFromSession(context, start, limit, "020103");
			
			JSONObject body = new JSONObject();
			body.put("workerId", workerId);
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020103/Get.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

	}

	public static void getUserInfo(Context context, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			// Sends only the header, so the account and token it carries are the request's only
			// inputs.
			JSONObject header = buildHeader(context, "020107");
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020107/Get.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void getOrderDetail(Context context, String orderNo, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			JSONObject header = buildHeader(context, "020119");
			
			JSONObject body = new JSONObject();
			body.put("orderNo", orderNo);
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020119/Get.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void operateOrder(Context context, String orderNo, String operateType, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			JSONObject header = buildHeader(context, "020118");
			
			JSONObject body = new JSONObject();
			// orderNo and operateType are put unchecked; a null one is dropped from the body.
			body.put("orderNo", orderNo);
			body.put("operateType", operateType);
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020118/Post.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void getWallet(Context context, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			// Header-only request, like getUserInfo.
			JSONObject header = buildHeader(context, "020113");
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020113/Get.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	public static void getPayParams(Context context, String operate, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			JSONObject header = buildHeader(context, "020106");
			
			JSONObject body = new JSONObject();
			// operate is the only body field.
			body.put("operate", operate);
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020106/Post.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

	}

	public static void getCategories(Context context, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			// Header-only request; the envelope has no body key.
			JSONObject header = buildHeader(context, "020104");
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020104/Get.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void queryPaymentStatus(Context context,
			String outTradeNo,
			JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			JSONObject header = buildHeader(context, "030003");
			
			JSONObject body = new JSONObject();
			// Uses the same out_trade_no key that submitOrderPayment sends, so the two refer to
			// the same trade.
			body.put("out_trade_no", outTradeNo);
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/030003/Post.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void getFaq(Context context, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			// Header-only request; the envelope has no body key.
			JSONObject header = buildHeader(context, "020122");
			
			JSONObject json = new JSONObject();
			json.put("header", header);
			logger.info(json.toString());
			
			HttpHelper.postJson(context, "cp/020122/Get.do", json, handler);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void submitFeedback(Context context, String description, JsonResponseHandler handler) {
		checkLogin(context);
		
		try {
			JSONObject header = buildHeader(context, "020116");
			
			JSONObject body = new JSONObject();
			// A null or blank description is left out, so an empty body object can still be
			// posted.
			if (description != null && description.trim().length() > 0) {
				body.put("description", description);
			}
			
			// 组合到一起
			JSONObject json = new JSONObject();
			json.put("header", header);
			json.put("body", body);
			logger.info(json.toString());
			
			// 提交请求
			HttpHelper.postJson(context, "cp/020116/Post.do", json, handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
