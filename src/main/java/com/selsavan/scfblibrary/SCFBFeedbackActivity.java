/*
 * Shows one feedback conversation as a chat list and lets the user add to it. loadDetail asks
 * SCFBModule for the messages of the subject passed in the starting intent. The answer comes back
 * to callback, which hides the loading view and either hands the parsed messages to showContents
 * or shows an error with retry. ConversationAdapter draws the user's own messages and replies with
 * different holders, and its picture and audio delegates open an image preview or play a clip
 * through the shared player. Coming back from the submit screen with success reloads the
 * conversation.
 */
package com.selsavan.scfblibrary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lzy.imagepicker.ui.ImagePreviewActivity;
import com.selsavan.scbaseui.SCBaseActivity;
import com.selsavan.scbaseui.SCBaseAdapter;
import com.selsavan.scbaseui.SCViewHolder;
import com.selsavan.scfbbusiness.SCFBContent;
import com.selsavan.scfbbusiness.SCFBModule;
import com.selsavan.scfblibrary.common.SCFBAudioPlayer;
import com.selsavan.scfblibrary.comp.SCFBDelegateAudio;
import com.selsavan.scfblibrary.comp.SCFBDelegatePicture;
import com.selsavan.scnetwork.dispatch.YBBusinessResponse;
import com.selsavan.scnetwork.file.SCFileEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpCallback;

public class SCFBFeedbackActivity extends SCBaseActivity implements HttpCallback
{
	/**
	 * Backing list handed to each ConversationAdapter made here; showContents refills it in place.
	 */
	public final List<SCFBContent> contents = new ArrayList<SCFBContent>();
	
	public ListView listView;
	
	/**
	 * Replaced by showContents, so code that notifies through this field reaches the adapter
	 * currently set on the list.
	 */
	public ConversationAdapter adapter;
	
	/**
	 * Used by the error view: hides it and repeats the same request for the subject.
	 */
	public final View.OnClickListener retryListener = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			mDecorator.hideErrorView();
			loadDetail();
		}
	};

	/**
	 * The subject id goes into the extras only when non-empty; loadDetail later sends a missing id
	 * to the module as an empty string. The caller gets RESULT_OK when the user leaves through the
	 * back-home button.
	 */
	public static void start(Activity activity, String subjectId, int requestCode)
	{
		Intent intent = new Intent(activity.getBaseContext(), SCFBFeedbackActivity.class);
		if(!TextUtils.isEmpty(subjectId))
		{
			intent.putExtra("EXTRA_SUBJECT_ID", subjectId);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public int layoutResourceId()
	{
		return R.layout.activity_scfbfeedback;
	}

	@Override
	public void initView()
	{
		super.initView();	
		
		listView = findViewById(R.id.mListFeedback);
		findViewById(R.id.mButtonBackHome).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goBack();
			}
		});
		findViewById(R.id.mButtonAppendFeedback).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				openSubmit();
			}
		});
		
		setTitle(getString(R.string.scfb_feedback_mine));
		
		adapter = new ConversationAdapter(contents);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void initData()
	{
		super.initData();
		loadDetail();
	}

	@Override
    public void onPause() 
    {
        super.onPause();
        // Leaving the screen stops any clip played from a message.
        SCFBAudioPlayer.sharedInstance().stopAudio();
    }
	
	/**
	 * Request code 1000 is the one openSubmit uses, so only a successful submit triggers a reload;
	 * a cancelled submit leaves the shown messages as they are.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(1000 == requestCode && RESULT_OK == resultCode)
		{
			loadDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void goBack()
	{
        // Every exit through here reports RESULT_OK, which the list screen takes as a signal to
        // close itself as well.
        setResult(RESULT_OK);
        finish();
	}
	
	public final void loadDetail()
	{
		mDecorator.showLoading(getWindow().getDecorView(), null);
		
		// Null and empty ids both become an empty string, so the module is not handed null from
		// here.
		String subjectId = getIntent().getStringExtra("EXTRA_SUBJECT_ID");
		if(TextUtils.isEmpty(subjectId))
		{
			subjectId = "";
		}

		SCFBModule.sharedModule().getFeedbackDetail(subjectId, this);
	}
    
	@Override
	public void callback(YBBusinessResponse response)
	{
		// The request can finish after the activity is torn down; returning early keeps it from
		// touching recycled views.
		if(mRecycled)
		{
			return;
		}
		
		mDecorator.hideLoading();
		if(response.success())
		{
			List<SCFBContent> contents = SCFBModule.sharedModule().handleGetFeedbackDetailResponse(response);
			showContents(contents);
		}
		else
		{
			mDecorator.showErrorView(getWindow().getDecorView(), response.getMessage(), retryListener);
		}
	}
	
	public final void showContents(List<SCFBContent> contents)
	{
		// An empty answer shows the empty view but leaves the previously shown messages in the
		// list.
		if(null == contents || contents.isEmpty())
		{
			mDecorator.showEmptyView(getWindow().getDecorView(), null);
			return;
		}
		
		// The list is emptied and the adapter told before the new items are added; a fresh adapter
		// is set further down once the list is final.
		this.contents.clear();
		this.adapter.notifyDataSetChanged();
		this.contents.addAll(contents);
		
		if(this.contents.isEmpty())
		{
			mDecorator.showEmptyView(getWindow().getDecorView(), null);
		}
		else
		{
			// The last message is the user's own: show a placeholder reply until one arrives
			if(this.contents.get(this.contents.size() - 1).isSender())
			{
				SCFBContent waitReplyContent = new SCFBContent();
				waitReplyContent.setSender(false);
				waitReplyContent.setContentText(getString(R.string.scfb_wait_reply));
				this.contents.add(waitReplyContent);
			}
			
			// A new adapter is set so the list picks up the changed view type count
			adapter = new ConversationAdapter(this.contents);
			listView.setAdapter(adapter);
		}
	}
	
	public void openSubmit()
	{
		SCFBSubmitActivity.startForSubject(this, getIntent().getStringExtra("EXTRA_SUBJECT_ID"), 1000);
	}
	
	@Override
	public void callback(String result)
	{
	}

	@Override
	public String screenName()
	{
		return "MyFeedBackDetailViewController";
	}

	public class ConversationAdapter extends SCBaseAdapter<SCFBContent> implements SCFBDelegatePicture, SCFBDelegateAudio
	{
		public ConversationAdapter(List<SCFBContent> items)
		{
			super(items);
		}

		@Override
		public int getViewTypeCount()
		{
			if(null == contents)
			{
				return 1;
			}

			// Counts over the whole current list, placeholder included: only the user's messages
			// gives 1, any reply at all gives 2.
			boolean hasMine = false;
			boolean hasOther = false;
			
			for(SCFBContent content : contents)
			{
				if(content.isSender())
				{
					hasMine = true;
				}
				else
				{
					hasOther = true;
				}
			}
			
			int count = 0;
			// Replies are view type 1, so replies alone still count type 0 below them.
			if(hasMine || hasOther)
			{
				count ++;
			}
			if(hasOther)
			{
				count++;
			}
			
			return count != 0 ? count : 1;
		}

		@Override
		public int getItemViewType(int position)
		{
			// Own messages are type 0 and replies type 1, matching the branches in holder.
			if(contents.get(position).isSender())
			{
				return 0;
			}
			
			return 1;
		}

		@Override
		public SCViewHolder<SCFBContent> holder(int type)
		{
			// Only the holder for the user's own messages gets the picture and audio delegates;
			// reply holders are built without them.
			if(0 == type)
			{
				SCFBFeedbackHolder senderView = new SCFBFeedbackHolder(SCFBFeedbackActivity.this);
				senderView.setDelegate(this, this);
				return senderView;
			}
			
			return new SCFBReplyHolder(getBaseContext());
		}

		@Override
		public void onPictureClicked(int position, List<String> images)
		{
			// The image list must be an ArrayList because of this cast; position picks the image
			// shown first.
			ImagePreviewActivity.start(SCFBFeedbackActivity.this, (ArrayList<String>) images, position);
		}

		@Override
		public void onAudioClicked(final SCFileEntity entity)
		{
			// The list is redrawn when the clip starts and when it ends so the item shows whether
			// it plays. Nothing is redrawn once the activity is recycled.
			SCFBAudioPlayer.sharedInstance().playAudio(entity.getFileRemoteUrl(), new SCFBAudioPlayer.SCFBPlayerDelegate()
			{
				@Override
				public void onPlayComplete(String fileId)
				{
					if(mRecycled)
					{
						return;
					}
					
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onPlayStart(String fileId)
				{
					if(mRecycled)
					{
						return;
					}
					
					adapter.notifyDataSetChanged();
				}
			}, SCFBFeedbackActivity.this);
		}
	}
}
