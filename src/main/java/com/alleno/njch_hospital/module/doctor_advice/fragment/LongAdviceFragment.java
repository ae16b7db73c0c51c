/*
 * Loads and shows one patient's doctor orders of one kind, long-term or temporary, as a
 * refreshable list. newInstance stores the patient id and order type as arguments, onCreate reads
 * them back, and requestData sends both to AdviceService.getOrderList. convertData wraps each
 * returned DoctorOrderResult in a LongAdviceBean for LongAdviceAdapter. A String posted on RxBus
 * replaces the patient id, clears the list and starts a refresh. The bus subscription is made in
 * initView and released in onDestroyView.
 */
package com.alleno.njch_hospital.module.doctor_advice.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.common.base.BaseRefreshListFragment;
import com.alleno.njch_hospital.module.doctor_advice.adapter.LongAdviceAdapter;
import com.alleno.njch_hospital.module.doctor_advice.model.DoctorOrderResult;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceBean;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceDetail;
import com.alleno.njch_hospital.module.doctor_advice.service.AdviceService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class LongAdviceFragment extends BaseRefreshListFragment<MultiItemEntity, DoctorOrderResult> {

	/**
	 * These are the values sent as the type argument of getOrderList; mType holds one of them.
	 */
	public static final String LONG_ADVICE= "long";
	public static final String TEMP_ADVICE= "temp";

	/**
	 * This is static, so every instance of this class shares one id. The last onCreate with
	 * arguments, or the last bus event, decides which patient the next request loads.
	 */
	public static String inHospitalSn ;
	private Subscription subscription;
	/**
	 * Starts as LONG_ADVICE but is overwritten whenever arguments exist, and becomes null if they
	 * lack "key2".
	 */
	private String mType = LONG_ADVICE;//请求数据的类型：长期医嘱 临时医嘱
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//从activity传进来的值
		Bundle bundle = getArguments();
		if (bundle != null) {
			inHospitalSn = bundle.getString("key1");
			mType = bundle.getString("key2");
		}
	}
	/**
	 * The keys must match the ones onCreate reads. Arguments are set before the fragment is
	 * attached, so onCreate can see them.
	 */
	public static LongAdviceFragment newInstance(String inHospitalSn, String type){
		Bundle bundle = new Bundle();
		bundle.putString("key1", inHospitalSn);
		bundle.putString("key2", type);
		LongAdviceFragment longAdviceFragment = new LongAdviceFragment();
		longAdviceFragment.setArguments(bundle);
		return longAdviceFragment;
	}

	@Override
	public void initView() {
		// The bus subscription exists before the base class builds the view. The callback only
		// touches xrv, mData and mAdapter when an event arrives.
		initSubscription();
		super.initView();
	}

	private void initSubscription() {
		// Any String on the bus, from any sender, is taken as the new patient id.
		subscription = RxBus.getInstance().toObserverable(String.class).subscribe(new Action1<String>() {
			@Override
			public void call(String id) {
				inHospitalSn = id;
				xrv.scrollToPosition(0);
				// The scroll is requested first. The clear and refresh run later from the view's
				// message queue, so the old rows are dropped and a new load starts for the new id.
				xrv.post(new Runnable() {
					@Override
					public void run() {
						mData.clear();
						mAdapter.notifyDataSetChanged();
						xrv.refresh();
					}
				});
			}
		});
	}

	@Override
	public RecyclerView.ItemDecoration getItemDecoration() {
		return null;
	}

	@Override
	public AbsXrvAdapter<MultiItemEntity> getAdapter() {
		LongAdviceAdapter adapter = new LongAdviceAdapter(getActivity(), mData, xrv, mType);
		adapter.setXRecyclerView(xrv);
		return adapter;
	}
	@Override
	public void requestData(MyResponseCallback<HttpResultNew<List<DoctorOrderResult>>> myResponseCallback) {
		// Any request still running is cancelled, so a slow reply for an earlier id or type cannot
		// be handled after the new one.
		if (mCall != null) {
			mCall.cancel();
			mCall = null;
		}
		mCall = TxServiceManager.createService(AdviceService.class).getOrderList(inHospitalSn, mType);
		mCall.enqueue(myResponseCallback);
	}

	@Override
	public List<MultiItemEntity> convertData(List<DoctorOrderResult> doctorOrderResult) {
		List<MultiItemEntity> multiItemEntities = new ArrayList<>();
		for (DoctorOrderResult result : doctorOrderResult) {
			multiItemEntities.add(new LongAdviceBean(result));
		}
		return multiItemEntities;
	}

	@Override
	public void onItemClick(AbsXrvAdapter adapter, View view, int position) {

	}


	@Override
	public void onDestroyView() {
		// Unsubscribing here stops later bus events from clearing or refreshing a view that no
		// longer exists.
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		super.onDestroyView();
	}

	/**
	 * Builds sample rows from an inline JSON array instead of the network.
	 */
	private List<MultiItemEntity> generateData() {
		List<MultiItemEntity> res = new ArrayList<>();

		String advices = "" +
				" [\n" +
				"    {\n" +
				"      \"comb_no\": \"39206872\",\n" +
				"      \"comb\": 1,\n" +
				"      \"order_no\": \"58514756\",\n" +
				"      \"begin_time\": \"2017-11-20 00:01:00\",\n" +
				"      \"end_time\": \"0001-01-01 00:00:00\",\n" +
				"      \"content\": \"0.9%氯化钠注射液(百特)\",\n" +
				"      \"desc\": \"100ml 静滴 BID(8)\",\n" +
				"      \"doctor_name\": \"李建国\",\n" +
				"      \"base_dose\": \"100\",\n" +
				"      \"dose_once\": \"100\",\n" +
				"      \"dose_unit\": \"ml\",\n" +
				"      \"usage\": \"静滴\",\n" +
				"      \"frequency_code\": \"BID(8)\",\n" +
				"      \"type_code\": \"CZ\",\n" +
				"      \"type_name\": \"长期医嘱\",\n" +
				"      \"finished\": 0,\n" +
				"      \"state\": 2,\n" +
				"      \"item_type\": 1\n" +
				"    },\n" +
				"    {\n" +
				"      \"comb_no\": \"39206872\",\n" +
				"      \"comb\": 3,\n" +
				"      \"order_no\": \"58514753\",\n" +
				"      \"begin_time\": \"2017-11-20 00:01:00\",\n" +
				"      \"end_time\": \"0001-01-01 00:00:00\",\n" +
				"      \"content\": \"注射用泮托拉唑钠（韦迪）\",\n" +
				"      \"desc\": \"40mg 静滴 BID(8)\",\n" +
				"      \"doctor_name\": \"李建国\",\n" +
				"      \"base_dose\": \"40\",\n" +
				"      \"dose_once\": \"40\",\n" +
				"      \"dose_unit\": \"mg\",\n" +
				"      \"usage\": \"静滴\",\n" +
				"      \"frequency_code\": \"BID(8)\",\n" +
				"      \"type_code\": \"CZ\",\n" +
				"      \"type_name\": \"长期医嘱\",\n" +
				"      \"finished\": 0,\n" +
				"      \"state\": 2,\n" +
				"      \"item_type\": 1\n" +
				"    },\n" +
				"    {\n" +
				"      \"comb_no\": \"39206778\",\n" +
				"      \"comb\": 4,\n" +
				"      \"order_no\": \"58514686\",\n" +
				"      \"begin_time\": \"2017-11-20 08:17:13\",\n" +
				"      \"end_time\": \"0001-01-01 00:00:00\",\n" +
				"      \"content\": \"流质饮食\",\n" +
				"      \"desc\": \"QD(8)\",\n" +
				"      \"doctor_name\": \"李建国\",\n" +
				"      \"base_dose\": \"0\",\n" +
				"      \"dose_once\": \"1\",\n" +
				"      \"dose_unit\": null,\n" +
				"      \"usage\": null,\n" +
				"      \"frequency_code\": \"QD(8)\",\n" +
				"      \"type_code\": \"ZC\",\n" +
				"      \"type_name\": \"嘱托长嘱\",\n" +
				"      \"finished\": 0,\n" +
				"      \"state\": 2,\n" +
				"      \"item_type\": 2\n" +
				"    },\n" +
				"    {\n" +
				"      \"comb_no\": \"39200646\",\n" +
				"      \"comb\": 4,\n" +
				"      \"order_no\": \"58503783\",\n" +
				"      \"begin_time\": \"2017-11-19 00:01:00\",\n" +
				"      \"end_time\": \"0001-01-01 00:00:00\",\n" +
				"      \"content\": \"醋酸奥曲肽注射液(力尔宁)\",\n" +
				"      \"desc\": \"1ml 皮下 Q6H(8)\",\n" +
				"      \"doctor_name\": \"李建国\",\n" +
				"      \"base_dose\": \"1\",\n" +
				"      \"dose_once\": \"1\",\n" +
				"      \"dose_unit\": \"ml\",\n" +
				"      \"usage\": \"皮下\",\n" +
				"      \"frequency_code\": \"Q6H(8)\",\n" +
				"      \"type_code\": \"CZ\",\n" +
				"      \"type_name\": \"长期医嘱\",\n" +
				"      \"finished\": 0,\n" +
				"      \"state\": 2,\n" +
				"      \"item_type\": 1\n" +
				"    }\n" +
				"  ]";

		// Each parsed bean gets one empty LongAdviceDetail as its sub-item.
		List<LongAdviceBean> advicebeans = jsonToArrayList(advices, LongAdviceBean.class);
		for (LongAdviceBean adviceBean : advicebeans) {
			adviceBean.addSubItem(new LongAdviceDetail());
			res.add(adviceBean);
		}
		return res;
	}

	/**
	 * Generic type erasure means T cannot be captured in a TypeToken. So the array is first read
	 * as JsonObjects, then each one is bound to clazz on its own.
	 */
	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjs = new Gson().fromJson(json, type);

		ArrayList<T> arrayList = new ArrayList<>();
		for (JsonObject jsonObj : jsonObjs) {
			arrayList.add(new Gson().fromJson(jsonObj, clazz));
		}
		return arrayList;
	}

}
