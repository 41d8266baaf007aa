/*
 * Shows one master's or shop's profile, refreshes it from the network, and lets the client chat,
 * call, order the master or browse shop items. newInstance stores the given Master, order id and
 * source. onCreate picks single-master or shop mode before onCreateView fills the matching layout:
 * prices and a skill grid for a master, or rows of hot items for a shop. onActivityCreated then
 * starts startHttp, whose success replaces mMaster and refreshes the header through updateView.
 * Chat, call and ordering first need a nonzero client uid; otherwise showBind opens the account
 * bind dialog and resumes the chosen action once binding returns a client.
 */
package qjf.o2o.online.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;

import larry.util.AppUtil;
import larry.util.DateUtil;
import larry.util.ImageDownloader;

import qjf.o2o.model.Client;
import qjf.o2o.model.Comment;
import qjf.o2o.model.Master;
import qjf.o2o.model.Order;
import qjf.o2o.model.Result;
import qjf.o2o.model.ShopItem;
import qjf.o2o.model.Skill;
import qjf.o2o.online.App;
import qjf.o2o.online.BaseActivity;
import qjf.o2o.online.CommentActivity;
import qjf.o2o.online.FragmentHelper;
import qjf.o2o.online.HomeActivity;
import qjf.o2o.online.MasterActivity;
import qjf.o2o.online.R;
import qjf.o2o.online.net.HttpHelper;

public class MasterDetailFragment extends BaseFragment{
	protected static final String TAG = MasterDetailFragment.class.getName();
	ImageView masterIcon;
	ImageView masterBg;
	TextView masterName;
	TextView masterTimes;
	Master mMaster;
	int masterType;
	ImageDownloader mImageDownloader;
	int from;
	/**
	 * Only confirmMaster reads orderId, which is the path taken when the screen is opened from an
	 * order.
	 */
	String orderId;
	
	/**
	 * Sets the fields directly on the new instance. mMaster must be non-null, because onCreate
	 * reads its service distance straight away.
	 */
	public static MasterDetailFragment newInstance(Master master,
			String orderId, int from) {
		MasterDetailFragment f = new MasterDetailFragment();
		f.mMaster = master;
		f.orderId = orderId;
		f.from = from;
		return f;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host activity must be a BaseActivity, or this cast throws ClassCastException.
		mImageDownloader = ((BaseActivity)getActivity()).getImageDownloader();
		// A non-negative service distance marks a shop (1), otherwise a single master (0)
		masterType = mMaster.getServiceDistance() >= 0 ? 1 : 0;
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.master_info);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The fetch starts only after onCreateView, because success calls updateView, which writes
		// into masterIcon, masterBg and masterName.
		startHttp();
	}

	@Override
	public void onResume() {
		// The title is set again on every resume, not only once in onCreate.
		getActivity().setTitle(R.string.master_info);
		super.onResume();
	}



	/**
	 * The banner fills the screen width at a 13:32 height ratio with integer division. For
	 * example, a 720 px wide screen gives 720*13/32 = 292 px.
	 */
	private void updateView() {
		mImageDownloader.download(mMaster.getPhoto() , masterIcon);
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = width *13 / 32;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
		masterBg.setLayoutParams(rlp);
		masterName.setText(mMaster.getName());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(masterType == 0 ? R.layout.fragment_master_detail : R.layout.fragment_master_detail_shop, null);
		// Views are looked up and filled only when a master is present, and mRootView is assigned
		// only in this branch.
		if (mMaster != null) {
			mRootView = v;
			masterIcon = (ImageView) v.findViewById(R.id.master_icon);
			masterBg = (ImageView) v.findViewById(R.id.master_bg);
			masterName = (TextView) v.findViewById(R.id.master_name);
			TextView times = (TextView) v.findViewById(R.id.master_times);
			switch (masterType) {
			case 0:
				TextView place = (TextView) v.findViewById(R.id.master_place);
				TextView year = (TextView) v.findViewById(R.id.master_year);
				TextView oldPrice = (TextView) v.findViewById(R.id.master_original_price);
				TextView oldPriceIcon = (TextView) v.findViewById(R.id.master_original_price_icon);
				TextView price = (TextView) v.findViewById(R.id.master_price);
				TextView priceIcon = (TextView) v.findViewById(R.id.master_price_icon);
				year.setText(getString(R.string.work_year, mMaster
						.getServiceYears()));
				place.setText(mMaster.getNativePlace());
				// A price of 0 shows the no-price text in smaller type and hides the currency
				// icon.
				if(mMaster.getPrice() == 0){
					price.setText(R.string.no_price);
					price.setTextSize(14);
					priceIcon.setVisibility(View.GONE);
				}else{
					price.setTextSize(20);
					priceIcon.setVisibility(View.VISIBLE);
					// The displayed price is price times discount. For example, a price of 100
					// with a discount of 0.8 is formatted as 80 through master_price.
					price.setText(getString(R.string.master_price,
							mMaster.getPrice() * mMaster.getDiscount()));
				}
				// The undiscounted price is struck through over its whole length. Both it and its
				// icon are hidden when the discount equals exactly 1.
				String oPrice = getString(R.string.master_price,
						mMaster.getPrice());
				SpannableString sp = new SpannableString(oPrice);
				sp.setSpan(new StrikethroughSpan(), 0, oPrice.length(),
						SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
				oldPrice.setText(sp);
				oldPrice.setVisibility(mMaster.getDiscount() == 1 ? View.GONE
						: View.VISIBLE);
				oldPriceIcon.setVisibility(mMaster.getDiscount() == 1 ? View.GONE
						: View.VISIBLE);
				GridLayout skillGrid = (GridLayout) v
						.findViewById(R.id.master_skill_grid);
				createGird(inflater, skillGrid);
				break;
			case 1:
				TextView serviceDistance = (TextView) v.findViewById(R.id.master_service_distance);
				serviceDistance.setText(getString(R.string.service_distance, mMaster.getServiceDistance()));
				LinearLayout shopItemGrid = (LinearLayout) v
						.findViewById(R.id.master_shop);
				createHotItemGird(inflater, shopItemGrid);
				break;
			default:
				break;
			}
			
			
			TextView distance = (TextView) v.findViewById(R.id.master_distance);
			RatingBar rating = (RatingBar) v.findViewById(R.id.master_rating);
			ImageView title = (ImageView) v.findViewById(R.id.master_title);
			
			
			distance.setText(getString(R.string.master_distance, mMaster
					.getDistance()));
			// Scores run from 0 to 100 and map onto five stars. For example, a score of 80 becomes
			// 80*5/100 = 4.0 stars.
			rating.setRating(mMaster.getScore() * 5f / 100f);
			times.setText(String.valueOf(mMaster.getServiceTimes()));
			// The title badge is shown only for role 2.
			title.setVisibility(mMaster.getRole() == 2 ? View.VISIBLE : View.GONE);
			
			
			TextView slogan = (TextView) v.findViewById(R.id.master_slogan);
			// A null or empty slogan falls back to the empty_slogan text.
			slogan.setText(TextUtils.isEmpty(mMaster.getSlogan()) ? getString(R.string.empty_slogan) : mMaster.getSlogan());
			
			
			if (mMaster.getComments() != null
					&& mMaster.getComments().length > 0) {
				LinearLayout commentBlock = (LinearLayout) v
						.findViewById(R.id.master_comment);
				// The no-comments placeholder is hidden as soon as at least one comment exists.
				v.findViewById(R.id.master_comment_null).setVisibility(View.GONE);
				int i = 0;
				// Show at most five comments inline
				for (Comment comment : mMaster.getComments()) {
					// The check comes before the increment, so comments 0 to 4 are added and the
					// loop breaks when the sixth comment is reached.
					if (i > 4) {
						break;
					}
					i++;
					View commentView = inflater.inflate(
								R.layout.list_item_comment, null);
					commentView.setBackgroundResource(R.drawable.bg_line);
					ImageView commentIcon = (ImageView) commentView
							.findViewById(R.id.comment_client_icon);
					if (!TextUtils.isEmpty(comment.getClientPhoto())) {
						mImageDownloader.download(comment.getClientPhoto(),
								commentIcon);
					}
					TextView commentName = (TextView) commentView
							.findViewById(R.id.comment_name);
					commentName.setText(comment.getClientName());
					TextView commentTime = (TextView) commentView
							.findViewById(R.id.comment_time);
					commentTime.setText(DateUtil.parserTimeYMD(comment
							.getDatetime()));
					TextView content = (TextView) commentView
							.findViewById(R.id.comment_detail);
					content.setText(comment.getContent());
					RatingBar commentRating = (RatingBar) commentView
							.findViewById(R.id.comment_rating);
					commentRating.setRating(comment.getScore() * 5f / 100f);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					commentBlock.addView(commentView, llp);
				}
				// The "more" entry appears only when there are more than five comments, and it
				// opens CommentActivity with the whole master.
				if (mMaster.getComments().length > 5) {
					View moreView = inflater.inflate(R.layout.list_item_more,
							null);
					moreView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CommentActivity.invoke(getActivity(), mMaster);
						}
					});
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					int margin = getResources().getDimensionPixelSize(
							R.dimen.padding_default);
					llp.setMargins(margin, margin, margin, margin);
					commentBlock.addView(moreView, llp);
				}
			} else {
				v.findViewById(R.id.master_comment_null).setVisibility(View.VISIBLE);
			}
			// The header is first filled from the master passed in; success calls updateView again
			// with the fetched data.
			updateView();
			
		}
		return v;
	}
	
	@Override
	public void initMenu() {
		setMenuLeft(true, R.drawable.icon_chat, R.string.chat, new OnClickListener() {
			@Override
			public void onClick(View v) {
				chat();
			}
		});
		
		setMenuRight(true, R.drawable.icon_call_white, R.string.master_call, new OnClickListener() {
			@Override
			public void onClick(View v) {
				call();
			}
		});
		
		// from decides the special button: FROM_DETAIL hides it, FROM_ORDER confirms this master for
		// orderId, FROM_MAP and FROM_CATEGORY order the master or open the shop item list.
		if(from == MasterActivity.FROM_DETAIL){
			setMenuSpecial(false, 0, null);
		}else{
			// The icon and label follow masterType: preorder and confirm for a master, shopping
			// for a shop.
			setMenuSpecial(true, masterType == 0 ? R.drawable.icon_preorder : R.drawable.icon_shopping, masterType == 0 ? R.string.master_confirm : R.string.master_shopping, new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (from) {
					case MasterActivity.FROM_ORDER:
						confirmMaster();
						break;
					case MasterActivity.FROM_MAP:
					case MasterActivity.FROM_CATEGORY:
						switch (masterType) {
						case 0:
							orderMaster();
							break;
						case 1:
							// Passing null opens the shop item list with no item preselected.
							orderShop(null);
							break;
						default:
							break;
						}
						
						break;
					default:
						break;
					}
				}
			});
		}
		
	}

	private void call(){
		// A uid of 0 means no bound account. Code 1 makes showBind retry call() after binding.
		if(App.getInstance().getClient().getUid() == 0){
			showBind(1);
		}else{
			String phone = mMaster.getPhone();
			// ACTION_CALL dials the master's phone directly instead of opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:" + phone));  
			getActivity().startActivity(intent);
		}
		
	}
	
	
	private void orderMaster(){
		if(App.getInstance().getClient().getUid() == 0){
			showBind(2);
		}else{
			showLoading();
			// The request runs on a plain thread and the outcome is posted back with
			// runOnUiThread, so loading is closed and toasts are shown on the UI thread.
			new Thread() {
				@Override
				public void run() {
					final Result<Order> result = new HttpHelper(getActivity()).orderMaster(mMaster.getWorkId());
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							closeLoading();
							// Any nonzero code goes to failConfirm. On success, HomeActivity is
							// opened with 2 and a confirmation toast is shown.
							if(result.getCode() != 0){
								failConfirm(result);
								return;
							}
							HomeActivity.invoke(getActivity(), 2);
							Toast.makeText(App.getInstance(), R.string.success_order_confirm, Toast.LENGTH_LONG).show();
						}
					});
				};
			}.start();
		}
	}
	
	private void orderShop(ShopItem shopItem){
		if(App.getInstance().getClient().getUid() == 0){
			showBind(3 , shopItem);
		}else{
			FragmentHelper.replaceFragment(getFragmentManager(), ShopItemListFragment.newInstance(mMaster , shopItem), R.id.main_fragment, true);
		}
	}
	
	/**
	 * The from codes match the switch in the two-argument overload: 0 is chat, 1 is call, 2 is
	 * orderMaster and 3 is orderShop.
	 */
	public void showBind(final int from){
		showBind(from , null);
	}
	
	public void showBind(final int from , final Object para){
		FragmentHelper.showDialog(
				getFragmentManager(),
				AccountBindFragment
				.newInstance(new AccountBindFragment.OnBindListener() {
						@Override
						public void onBind(Client client) {
							// The client is stored before the retry, so the retried action's uid
							// check reads the newly bound client.
							App.getInstance().setClient(client);
							// Resume the action that required binding
							switch (from) {
							case 0:
								chat();
								break;
							case 1:
								call();
								break;
							case 2:
								orderMaster();
								break;
							case 3:
								orderShop((ShopItem) para);
								break;
							default:
								break;
							}
						}
				}));
	}
	
	private void chat(){
		if(App.getInstance().getClient().getUid() == 0){
			showBind(0);
		}else{
			// The lowercased work id serves as the chat username; the same key is used for the
			// contact list and for the ChatActivity userId extra.
			String fixedId = mMaster.getWorkId().toLowerCase();
			// A contact is created, both in memory and through UserDao, only when it is absent, so
			// repeated chats don't add it twice.
			if(!App.getInstance().getContactList().containsKey(fixedId)){
				User contact = new User();
				contact.setUsername(fixedId);
				contact.setNick(mMaster.getName());
				contact.setHeader("qqq");
				App.getInstance().getContactList().put(fixedId, contact);
				UserDao dao = new UserDao(getActivity());
				dao.saveContact(contact);
			}
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			intent.putExtra("userId", fixedId);
			intent.putExtra("userName", mMaster.getName());
			startActivity(intent);
		}
	}
	
	
	
	/**
	 * Unlike orderMaster there is no uid check. It sends the current uid, the master's work id and
	 * orderId.
	 */
	public void confirmMaster(){
		showLoading();
		new Thread(){
			@Override
			public void run() {
				final Result<Order> result = new HttpHelper(getActivity()).confirmOrder(App.getInstance().getClient().getUid(), mMaster.getWorkId(), orderId);
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						closeLoading();
						if(result.getCode() != 0){
							failConfirm(result);
							return;
						}
						HomeActivity.invoke(getActivity(), 2);
						Toast.makeText(App.getInstance(), R.string.success_order_confirm, Toast.LENGTH_LONG).show();
					}
				});
			};
		}.start();
	}
	
	private void failConfirm(Result<Order> result){
		// Every nonzero result shows the same generic network error.
		Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG).show();
	}
	
	
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	void createGird(LayoutInflater inflater, GridLayout skillGrid){
		int margin = 3;
		final int columnCount = skillGrid.getColumnCount();
        final int width = getResources().getDisplayMetrics().widthPixels;
        // Each skill cell's width is the screen width divided by the column count, minus both 3 px
        // margins and twice padding_default. For example, 720 px over 4 columns with a 10 px
        // padding gives 180 - 6 - 20 = 154 px.
        final int itemWidth = width / columnCount - 2 * margin - getResources().getDimensionPixelSize(R.dimen.padding_default) * 2;
        final Skill[] skills = mMaster.getSkills();
        for(int i = 0 ; i < skills.length ; i ++){
        	Skill skill = skills[i];
        	final String name = skill.getName();
        	View item = inflater.inflate(R.layout.grid_item_skill_d, null);
            if (item == null) {
                break;
            }
            if(i % columnCount == 3 || i == skills.length - 1){
            	item.setBackgroundResource(R.color.transparent);
            }
            TextView textView = (TextView) item.findViewById(R.id.gird_item_skill_name);
            textView.setText(name);
            // A view inflated with a null parent carries no layout params, so params spanning one
            // row and one column are created here.
            GridLayout.LayoutParams glp = (GridLayout.LayoutParams) item.getLayoutParams();
            if (glp == null) {
                glp = new GridLayout.LayoutParams(GridLayout.spec(
                        GridLayout.UNDEFINED, 1),
                        GridLayout.spec(GridLayout.UNDEFINED, 1));
            }
            glp.setMargins(margin, margin, margin, margin);
            glp.setGravity(Gravity.FILL_HORIZONTAL);
            glp.width = itemWidth;

            item.setLayoutParams(glp);
            skillGrid.addView(item);
        }
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	void createHotItemGird(LayoutInflater inflater, LinearLayout shopItemGrid){
		
		// Shop items are laid out two per row.
		int columnCount = 2;
		int margin = getResources().getDimensionPixelSize(
				R.dimen.padding_default);
		final int width = getResources().getDisplayMetrics().widthPixels;
        // Each item takes half the screen width minus margin and padding_page. The icon is that
        // width minus two margins, at a 4:3 ratio; for example, an itemWidth of 300 with a margin
        // of 10 gives a 280x210 icon.
        final int itemWidth = width / columnCount - margin - getResources().getDimensionPixelSize(
        		R.dimen.padding_page);
        final int iconWidth = itemWidth - 2 * margin;
        final int iconHeight = (int) (iconWidth * 0.75);
        final ShopItem[] shopItems = mMaster.getShopItems();
        
        LinearLayout line = null;
        for(int i = 0 ; i < shopItems.length ; i ++){
        	// Start a new row for every pair of items
        	if(i % columnCount == 0){
        		line = (LinearLayout) inflater.inflate(R.layout.grid_line, null);
        	}
        	final ShopItem shopItem = shopItems[i];
        	// Every item is flagged as hot before it can be passed to orderShop.
        	shopItem.setHot(true);
        	final String name = shopItem.getName();
        	View item = inflater.inflate(R.layout.grid_item_shop_item, null);
            if (item == null) {
                break;
            }
            View lackView = item.findViewById(R.id.shop_item_lack);
            View addView = item.findViewById(R.id.shop_item_add);
            // Status 1 shows the out-of-stock view and hides the add button. Any other status
            // wires the add button to open the list with this item preselected.
            if(shopItem.getStatus() == 1){
            	lackView.setVisibility(View.VISIBLE);
            	addView.setVisibility(View.GONE);
            }else{
            	lackView.setVisibility(View.GONE);
            	addView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						orderShop(shopItem);
					}
				});
            }
            TextView textView = (TextView) item.findViewById(R.id.shop_item_desc);
            TextView priceView = (TextView) item.findViewById(R.id.shop_item_price);
            TextView unitView = (TextView) item.findViewById(R.id.shop_item_unit);
            ImageView icon = (ImageView) item.findViewById(R.id.shop_item_icon);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
            rlp.setMargins(margin, margin, margin, margin);
            icon.setLayoutParams(rlp);
            if(!TextUtils.isEmpty(shopItem.getLogo())){
            	imageDownloader.download(shopItem.getLogo(), icon);
            }
            textView.setText(name);
            priceView.setText(getString(R.string.price , shopItem.getPrice()));
            unitView.setText(getString(R.string.unit , shopItem.getUnits()));
            
            LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(
            		itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left item gets only a right margin and the right item only a left margin, so one
            // margin separates the pair.
            glp.setMargins(i % columnCount == 0 ? 0 : margin,  margin, i % columnCount == 0 ? margin : 0, margin);
            line.addView( item , glp);
            // A row is attached to the grid when its first item is added; the second item then
            // goes into the row that is already attached.
            if(i % columnCount == 0) {
            	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                		ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT);
            	shopItemGrid.addView(line, llp);
            }
        }
        // Six or more items add a "more" entry that opens the full item list.
        if(shopItems.length >= 6){
        	TextView moreView = (TextView) inflater.inflate(R.layout.list_item_more, null);
        	moreView.setText(R.string.more_items);
        	moreView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					orderShop(null);
				}
			});
        	LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
            		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	llp.setMargins(margin, margin, margin, margin);
        	shopItemGrid.addView(moreView, llp);
        }
	}
	
	
	
	private void startHttp(){
		AsyncTask<Void,Void,Result<Master>> task = new AsyncTask<Void,Void,Result<Master>>() {

			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected Result<Master> doInBackground(Void... params) {
				// Re-fetches the master by the work id of the master passed to newInstance.
				return new HttpHelper(getActivity()).getMaster(mMaster.getWorkId());
			}

			@Override
			protected void onPostExecute(Result<Master> result) {
				if(result.getCode() == 0){
					success(result);
				}else{
					fail(result);
				}
			}
			
		};
		AppUtil.startTask(task);
	}
	
	private void success(Result<Master> result){
		// Only the header views are refreshed; the prices, skills, items and comments built in
		// onCreateView keep the data of the master passed in.
		mMaster = result.getData();
		updateView();
		closeLoading();
	}
	
	private void fail(Result<Master> result){
		// On failure the loading indicator is closed and the master passed in stays on screen.
		closeLoading();
	}
	
	
}
