/*
 * Shows one patient's temporary doctor orders as a refreshable list. It follows the same flow as
 * LongAdviceFragment, but has only the patient id argument and uses ShortAdviceAdapter. A String
 * posted on RxBus replaces the patient id and reloads the list.
 */
package com.alleno.njch_hospital.module.doctor_advice.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alleno.njch_hospital.common.base.BaseRefreshListFragment;
import com.alleno.njch_hospital.module.doctor_advice.adapter.ShortAdviceAdapter;
import com.alleno.njch_hospital.module.doctor_advice.model.DoctorOrderResult;
import com.alleno.njch_hospital.module.doctor_advice.model.LongAdviceBean;
import com.alleno.njch_hospital.module.doctor_advice.service.AdviceService;
import com.alleno.njch_hospital.network.callback.MyResponseCallback;
import com.alleno.njch_hospital.recyclerview.adapter.AbsXrvAdapter;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.txutils.TxServiceManager;
import com.alleno.txutils.network.model.HttpResultNew;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class ShortAdviceFragment extends BaseRefreshListFragment<MultiItemEntity, DoctorOrderResult> {

	/**
	 * This static is shared by every instance of this class and is separate from
	 * LongAdviceFragment's field. The latest onCreate with arguments, or the latest bus event,
	 * sets it.
	 */
	public static String inHospitalSn ;
	private Subscription subscription;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//从activity传进来的值
		Bundle bundle = getArguments();
		if (bundle != null) {
			inHospitalSn = bundle.getString("key1");
		}
	}
	public static ShortAdviceFragment newInstance(String inHospitalSn){
		Bundle bundle = new Bundle();
		bundle.putString("key1", inHospitalSn);
		ShortAdviceFragment shortAdviceFragment = new ShortAdviceFragment();
		shortAdviceFragment.setArguments(bundle);
		return shortAdviceFragment;
	}

	@Override
	public void initView() {
		initSubscription();
		super.initView();
	}

	private void initSubscription() {
		// Any String on the bus becomes the new id. The list is scrolled to the top, then cleared
		// and refreshed from the view's message queue.
		subscription = RxBus.getInstance().toObserverable(String.class).subscribe(new Action1<String>() {
			@Override
			public void call(String id) {
				inHospitalSn = id;
				xrv.scrollToPosition(0);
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
		return new ShortAdviceAdapter(getActivity(), mData, xrv);
	}

	@Override
	public void requestData(MyResponseCallback<HttpResultNew<List<DoctorOrderResult>>> myResponseCallback) {
		// A request still running is cancelled before the new one is enqueued, so only the latest
		// id's reply is expected.
		if (mCall != null) {
			mCall.cancel();
			mCall = null;
		}
		// The order type is always "temp" here, whatever the arguments hold.
		mCall = TxServiceManager.createService(AdviceService.class).getOrderList(inHospitalSn, "temp");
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
		// Releasing the bus subscription keeps later events from touching the destroyed view.
		if (!subscription.isUnsubscribed()) {
			subscription.unsubscribe();
		}
		super.onDestroyView();
	}


}
