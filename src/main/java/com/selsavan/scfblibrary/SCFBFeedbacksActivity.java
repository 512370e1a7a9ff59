/*
 * Lists the user's feedback threads and opens one when tapped. A load first shows whatever list
 * SCFBModule already holds. Fresh data arrives later as a NOTIFY_ID_FEEDBACKS_CHANGED
 * notification, which onNotify passes to showResult to replace the list or show an error with
 * retry. The observer is registered on each load and removed in clear. When a thread screen comes
 * back with RESULT_OK, this screen closes with the same result.
 */
package com.selsavan.scfblibrary;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selsavan.scbaseui.SCBaseActivity;
import com.selsavan.scbaseui.SCBaseAdapter;
import com.selsavan.scbaseui.SCViewHolder;
import com.selsavan.scbusiness.SCBusinessNotify;
import com.selsavan.scbusiness.SCBusinessObserver;
import com.selsavan.scfbbusiness.SCFBEntity;
import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.toastlib.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SCFBFeedbacksActivity extends SCBaseActivity implements SCBusinessObserver
{
	public final List<SCFBEntity> feedbacks = new ArrayList<SCFBEntity>();
	
	public SwipeRefreshLayout refreshLayout;
	
	public ListView listView;
	
	public FeedbackListAdapter adapter;

	/**
	 * Used by the error view: hides it and reloads as a refresh.
	 */
	public final View.OnClickListener retryListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			mDecorator.hideErrorView();
			loadFeedbacks(true);
		}
	};
	
	@Override
	public int layoutResourceId()
	{
		return R.layout.activity_scfbfeedbacks;
	}

	@Override
	public void initView()
	{
		super.initView();

		setTitle(getString(R.string.scfb_feedback_mine));

		refreshLayout = findViewById(R.id.mSwipeRefreshLayout);
		listView = findViewById(R.id.mListFeedbacks);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				openFeedback(position);
			}
		});

		adapter = new FeedbackListAdapter(feedbacks);
		listView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			
			@Override
			public void onRefresh()
			{
				loadFeedbacks(true);
			}
		});
	}

	@Override
	public void initData()
	{
		super.initData();

		loadFeedbacks(false);
	}
	
	@Override
	public void clear()
	{
		super.clear();
		SCFBModule.sharedModule().unRegistObserver(this);
	}
	
	/**
	 * Rows are bound again to the current data each time the screen returns to the front, for
	 * example after a thread screen closes.
	 */
	@Override
	public void onResume()
	{
		if(null != adapter)
		{
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 2000 is the request code openFeedback uses; the thread screen sets RESULT_OK whenever it
		// is left through its back-home button, so that exit closes both screens.
		if(2000 == requestCode && RESULT_OK == resultCode)
		{
			setResult(RESULT_OK);
	        finish();
	        return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNotify(SCBusinessNotify result)
	{
		// Notifications that arrive after the activity is torn down are dropped.
		if(mRecycled)
		{
			return;
		}
		
		if(SCFBModule.NOTIFY_ID_FEEDBACKS_CHANGED.equals(result.mNotifyId))
		{
			showResult(result);
		}
	}

	public final void loadFeedbacks(boolean refresh)
	{
		SCFBModule.sharedModule().registObserver(SCFBModule.NOTIFY_ID_FEEDBACKS_CHANGED, this);

		mDecorator.showLoading(getWindow().getDecorView(), null);

		List<SCFBEntity> feedbackList = SCFBModule.sharedModule().getFeedbackList();
		// With a held list the items show at once and the loading view hides; with none, the
		// loading view and the refresh spinner stay until showResult runs on the next
		// notification.
		if (null != feedbackList)
		{
			this.feedbacks.clear();
			this.feedbacks.addAll(feedbackList);
			adapter.notifyDataSetChanged();
			mDecorator.hideLoading();
			
			if(refresh)
			{
				refreshLayout.setRefreshing(false);
			}
		}
	}
	
	public final void showResult(SCBusinessNotify result)
	{
		mDecorator.hideLoading();
		refreshLayout.setRefreshing(false);

		if(!TextUtils.isEmpty(result.mErrorDesc))
		{
			// A numeric message is a string resource id
			if(TextUtils.isDigitsOnly(result.mErrorDesc))
			{
				try
				{
					result.mErrorDesc = getString(Integer.parseInt(result.mErrorDesc));
				}
				catch (Exception e)
				{
					ToastUtil.postException(e);
				}
			}
			mDecorator.showErrorView(getWindow().getDecorView(), result.mErrorDesc, retryListener);
		}
		else
		{
			// On success the list is replaced; a null notify object leaves it empty, which brings
			// up the empty view. The object is taken to be a List of SCFBEntity.
			feedbacks.clear();
			if(null != result.mNotifyObject)
			{
				@SuppressWarnings("unchecked")
				List<SCFBEntity> list = (List<SCFBEntity>) result.mNotifyObject;
				feedbacks.addAll(list);
			}
			adapter.notifyDataSetChanged();
			
			if(feedbacks.isEmpty())
			{
				mDecorator.showEmptyView(getWindow().getDecorView(), null);
			}
		}
	}
    
	public void openFeedback(int position)
	{
		// The position indexes straight into feedbacks, the same list the adapter shows.
		SCFBFeedbackActivity.start(SCFBFeedbacksActivity.this, feedbacks.get(position).getFeedbackId(), 2000);
	}

	@Override
	public String screenName()
	{
		return "MyFeedBackListViewController";
	}
	
	public class FeedbackListAdapter extends SCBaseAdapter<SCFBEntity>
	{
		public FeedbackListAdapter(List<SCFBEntity> items)
		{
			super(items);
		}

		@Override
		public SCViewHolder<SCFBEntity> holder(int type)
		{
			return new SCFBFeedbacksHolder(SCFBFeedbacksActivity.this);
		}
	}

}
