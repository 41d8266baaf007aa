/*
 * Shows a master's shop items in a swipe-refresh list, lets the user narrow them by the master's
 * skills through an animated filter grid, and keeps a cart with a running total. startHttp fetches
 * the items in the background: on activity creation when nothing is loaded yet, and again on each
 * refresh. A successful load marks hot items, carries cart counts over to the fresh objects,
 * resets the filter to "all" and may put the focus item in the cart. The adapter's change callback
 * keeps shopCart, the confirm menu and the sliding cost bar in step. mShopItems holds the full
 * list and mFilterItems the slice given to the adapter.
 */
package qjf.o2o.online.fragment;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import larry.util.AppUtil;
import larry.util.ImageDownloader;

import qjf.o2o.model.Master;
import qjf.o2o.model.Result;
import qjf.o2o.model.ShopItem;
import qjf.o2o.model.Skill;
import qjf.o2o.online.BaseActivity;
import qjf.o2o.online.FragmentHelper;
import qjf.o2o.online.R;
import qjf.o2o.online.adapter.ShopItemListAdapter;
import qjf.o2o.online.net.HttpHelper;

public class ShopItemListFragment extends SwipeListFragment {

	protected static final String TAG = ShopItemListFragment.class.getName();

	/**
	 * Set only through newInstance. Its skills define the filter entries, its work id is sent with
	 * the fetch, and its shop items decide which items are marked hot.
	 */
	Master mMaster;

	/**
	 * Put in the cart with count 1 after the first successful load, then cleared so a refresh does
	 * not add it again.
	 */
	ShopItem mFocusItem;

	/**
	 * Full list from the last successful load. It is null until then, which makes
	 * onActivityCreated start a load.
	 */
	ShopItem[] mShopItems;
	ShopItem[] mFilterItems;
	/**
	 * Items in the order they were added. An item's quantity is its own count field, so each
	 * object appears in the cart at most once.
	 */
	ArrayList<ShopItem> shopCart;

	ShopItemListAdapter mAdapter;
	ImageDownloader mImageDownloader;
	GridLayout filterGrid;
	View filterGridBg;
	/**
	 * 0 means "all" and i means skills[i - 1]. It matches the child index in filterGrid because
	 * entries are added in that order.
	 */
	int checkIndex;
	
	TextView totalView;
	View costView;

	public static ShopItemListFragment newInstance(Master master,ShopItem item) {
		ShopItemListFragment f = new ShopItemListFragment();
		f.mMaster = master;
		f.mFocusItem = item;
		return f;
	}

	@Override
	void initActionbar() {
		actionbarContent.removeAllViews();
		View content = View.inflate(getActivity(), R.layout.actionbar_default,
				actionbarContent);
		ImageView rightIcon = (ImageView) content
				.findViewById(R.id.actionbar_icon_right);
		rightIcon.setImageResource(R.drawable.icon_map_filter);
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFilter();
			}
		});
	}

	/**
	 * The image downloader is read from the host before super.onCreate. The cast throws if the
	 * host is not a BaseActivity.
	 */
	public void onCreate(Bundle savedInstanceState) {
		mImageDownloader = ((BaseActivity) getActivity()).getImageDownloader();
		super.onCreate(savedInstanceState);
		getActivity().setTitle(R.string.shop_title);
		shopCart=new ArrayList<ShopItem>();
	}

	/**
	 * When the fragment comes back with items still in the cart, the total is recomputed and the
	 * cost bar slides in again.
	 */
	@Override
	public void onResume() {
		getActivity().setTitle(R.string.shop_title);
		super.onResume();
		if(shopCart!=null&&!shopCart.isEmpty())
		{
			refreshTotalCost();
			showCostView();
		}
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mShopItems == null)
			startHttp();
	}

	/**
	 * The list, adapter, filter grid and cost views are built only when a master was given;
	 * otherwise only the bare layout is returned.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_shop, null);

		if (mMaster != null) {
			mRootView = v;
			initListView();
			mAdapter = new ShopItemListAdapter(getActivity(), mFilterItems,
					imageDownloader,new ShopItemListAdapter.OnChangeListener() {
					@Override
					public void change(ShopItem item) {
						if(shopCart.contains(item))
						{
							if(item.getCount()==0){
								shopCart.remove(item);
								initMenu();
							}
						}else
						{
							shopCart.add(item);
							initMenu();
							if(!costView.isShown())
								showCostView();
						}
						refreshTotalCost();
						if(shopCart.isEmpty())
							hideCostView();
					}
				});
			setListAdapter(mAdapter);
			filterGrid = (GridLayout) v.findViewById(R.id.shop_filter_grid);
			filterGridBg = v.findViewById(R.id.shop_filter_bg);
			filterGridBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleFilter();
				}
			});
			// Built only after filterGrid has been found, because createFilterGird reads its
			// column count.
			createFilterGird(inflater, mMaster.getSkills());
			costView = mRootView.findViewById(R.id.master_shop_cost);
			totalView = (TextView) mRootView.findViewById(R.id.money_pay);
		}
		return v;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	void createFilterGird(LayoutInflater inflater, Skill[] skills) {
		int margin = 5;
		int columnCount = filterGrid.getColumnCount();
		int width = (int) (getResources().getDisplayMetrics().widthPixels - getResources()
				.getDimension(R.dimen.padding_xl) * 2);
		final int itemWidth = width / columnCount - margin * 2;
		View item = null;
		Skill s = null;
		// index 0 is the "all" entry, the rest map to skills[index - 1]
		for (int index = 0; index <= skills.length; index++) {
			final int filterIndex = index;
			if (index == 0) {
				s = null;
			} else {
				s = skills[index - 1];
			}
			item = inflater.inflate(R.layout.grid_item_skill, null);
			if (item == null)
				break;

			// Only the entry at checkIndex gets the checked background; the rest keep the
			// background from their layout.
			if (index == checkIndex) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					item.setBackground(getResources().getDrawable(
							R.drawable.bg_skill_checked));
				else
					item.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_skill_checked));
			}
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					filter(filterIndex);
				}
			});
			String name = s == null ? "全部" : s.getName();
			TextView skillView = (TextView) item
					.findViewById(R.id.gird_item_skill_name);
			skillView.setText(name);

			GridLayout.LayoutParams glp = (GridLayout.LayoutParams) item
					.getLayoutParams();
			// A view inflated with a null parent may carry no layout params, so params spanning
			// one row and one column are created.
			if (glp == null) {
				glp = new GridLayout.LayoutParams(GridLayout.spec(
						GridLayout.UNDEFINED, 1), GridLayout.spec(
						GridLayout.UNDEFINED, 1));
			}
			glp.setMargins(margin, margin, margin, margin);
			glp.width = itemWidth;
			glp.setGravity(Gravity.FILL_HORIZONTAL);
			item.setLayoutParams(glp);

			filterGrid.addView(item);
		}
	}

	/**
	 * For example, with skills [A id 7, B id 9], index 2 gives categoryId 9 and keeps only items
	 * in category 9. The method is called from a grid click, so the final toggleFilter closes the
	 * grid.
	 */
	private void filter(int index) {
		checkIndex = index;
		Skill[] skills=mMaster.getSkills();
		// -1 stands for "all". The whole list is then shared, not copied, so mFilterItems and
		// mShopItems point to the same array, as they do while no items are loaded.
		long categoryId = index == 0 ? -1 : skills[index - 1].getId();
		if (categoryId == -1 || mShopItems == null)
			mFilterItems = mShopItems;
		else {
			ArrayList<ShopItem> list = new ArrayList<ShopItem>();
			for (ShopItem item : mShopItems) {
				if (item.getCategoryId() == categoryId)
					list.add(item);
			}
			mFilterItems = new ShopItem[list.size()];
			mFilterItems = list.toArray(mFilterItems);
		}
		updateListData();
		updateCheckStatus();
		toggleFilter();
	}

	private void updateListData() {
		mAdapter.setData(mFilterItems);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Assumes child i is the entry for index i. Every child is reset, so the previous highlight is
	 * cleared.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void updateCheckStatus() {
		for (int i = 0; i < filterGrid.getChildCount(); i++) {
			View item = filterGrid.getChildAt(i);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				item.setBackground(getResources().getDrawable(
						i == checkIndex ? R.drawable.bg_skill_checked
								: R.drawable.bg_skill));
			else
				item.setBackgroundDrawable(getResources().getDrawable(
						i == checkIndex ? R.drawable.bg_skill_checked
								: R.drawable.bg_skill));
		}
	}

	/**
	 * The confirm action is shown only when some cart item has a count above 0.
	 */
	public void initMenu() {
		setMenuLeft(false, 0, null);
		setMenuRight(false, 0, null);
		setMenuSpecial(!isEmpty(), R.drawable.icon_shopping_confirm,
				R.string.master_shop_confirm, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shoppingConfirm();
					}
				});
	}

	/**
	 * Returns true for a null or empty cart, and also when every cart item has count 0.
	 */
	private boolean isEmpty() {
		boolean isEmpty = true;
		if (shopCart != null && !shopCart.isEmpty()) {
			for (ShopItem shopItem : shopCart) {
				if(shopItem.getCount()>0){
					isEmpty=false;
					break;
				}
			}
		}
		return isEmpty;
	}

	/**
	 * The order screen receives the live cart list together with the master.
	 */
	private void shoppingConfirm() {
		FragmentHelper.replaceFragment(getFragmentManager(),ShopOrderFragment.newInstance(mMaster,shopCart), R.id.main_fragment, true);
	}
	
	/**
	 * For example, 2 × 15.5 plus 1 × 8 gives 39.0, formatted through R.string.money. Each per-item
	 * product is computed as a float before it is added to the total.
	 */
	void refreshTotalCost()
	{
		double total=0;
		for(ShopItem shopItem:shopCart)
		{
			float sub=shopItem.getPrice()*shopItem.getCount();
			total+=sub;
		}
		totalView.setText(getString(R.string.money, total));
	}

	/**
	 * Does nothing once the fragment is detached, since getResources needs an activity. The pivot
	 * is set near the grid's top right, padding_xxl in from its right edge. Opening makes the grid
	 * visible when its animation starts; closing hides it only when its animation ends. The
	 * background fades together with the grid.
	 */
	private void toggleFilter() {
		if (getActivity() == null)
			return;

		filterGrid.setPivotX(filterGrid.getRight()
				- getResources().getDimension(R.dimen.padding_xxl));
		filterGrid.setPivotY(filterGrid.getY());
		if (filterGrid.isShown()) {
			filterGrid
					.animate()
					.scaleX(0)
					.scaleY(0)
					.setInterpolator(new DecelerateInterpolator())
					.setDuration(300)
					.setListener(new AnimatorListener() {
						@Override
						public void onAnimationEnd(Animator animator) {
							filterGrid.setVisibility(View.GONE);
							filterGridBg.setVisibility(View.GONE);
						}
					}).start();
			filterGridBg.animate().alpha(0)
					.setInterpolator(new DecelerateInterpolator())
					.setDuration(300).start();
		} else {
			filterGrid
					.animate()
					.scaleX(1)
					.scaleY(1)
					.setInterpolator(new DecelerateInterpolator())
					.setDuration(300)
					.setListener(new AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {
							filterGrid.setVisibility(View.VISIBLE);
							filterGridBg.setVisibility(View.VISIBLE);
						}
					}).start();
			filterGridBg.animate().alpha(1)
					.setInterpolator(new DecelerateInterpolator())
					.setDuration(300).start();
		}
	}

	@Override
	public void onRefresh() {
		startHttp();
	}

	/**
	 * The loading indicator is shown before the request starts. The request runs off the UI
	 * thread, and the result is handled back on it, where code 0 counts as success.
	 */
	private void startHttp() {
		AsyncTask<Void, Void, Result<ShopItem[]>> task = new AsyncTask<Void, Void, Result<ShopItem[]>>() {
			@Override
			protected void onPreExecute() {
				showLoading();
			}

			@Override
			protected Result<ShopItem[]> doInBackground(Void... params) {
				return new HttpHelper(getActivity()).getShopItems(mMaster.getWorkId());
			}

			// Any code other than 0 goes to fail.
			protected void onPostExecute(Result<ShopItem[]> result) {
				// The user may have left the screen while the items loaded.
				if (getActivity() == null)
					return;
				if (result.getCode() == 0)
					success(result);
				else
					fail(result);
			}
		};
		AppUtil.startTask(task);
	}

	/**
	 * When the data is null, the loading indicator is closed and nothing else changes in the list
	 * or cart.
	 */
	private void success(Result<ShopItem[]> result) {
		mShopItems = result.getData();
		if (mShopItems != null) {
			
			//mark items the master offers as hot
			if(mMaster.getShopItems()!=null&&mMaster.getShopItems().length>0)
			{
				// An item is hot when its id matches any id in the master's own shop items.
				for(ShopItem shopItem:mShopItems){
					for(ShopItem item:mMaster.getShopItems()){
						if(item.getId()==shopItem.getId())
							shopItem.setHot(true);
					}
				}
			}
			
			// A reload keeps the cart: the fresh items take the places and counts of the old ones.
			for (int i = 0; i < shopCart.size(); i++) {
				for (ShopItem shopItem : mShopItems) {
					if (shopItem.getId() == shopCart.get(i).getId()) {
						shopItem.setCount(shopCart.get(i).getCount());
						// For example, a cart entry with id 5 and count 3 is replaced by the fresh
						// id 5 object, which gets count 3, so adapter changes reach the cart. Cart
						// items missing from the fresh list stay as the old objects.
						shopCart.set(i, shopItem);
					}
				}
			}

			// After a reload the filter is reset to "all" and the highlight moves back to the
			// first entry.
			mFilterItems = mShopItems;
			checkIndex = 0;
			updateCheckStatus();
			
			//find focus item
			if(mFocusItem!=null)
			{
				for(ShopItem shopItem:mFilterItems)
				{
					if(mFocusItem.getId()==shopItem.getId())
					{
						shopItem.setCount(1);
						shopCart.add(shopItem);
						float sub=shopItem.getPrice()*shopItem.getCount();
						// The total shown here is this one item's price, since the focus item is
						// written straight to the view.
						totalView.setText(getString(R.string.money, sub));
						showCostView();
						initMenu();
						break;
					}
				}
				mFocusItem=null;
			}
			
			updateListData();
			
			closeLoading();
		}else {
			closeLoading();
		}
	}
	
	/**
	 * The bar may be GONE, so it is made visible when the slide-in starts.
	 */
	void showCostView()
	{
		Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_in);
		anim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation) {
				costView.setVisibility(View.VISIBLE);
			}
		});
		costView.startAnimation(anim);
	}
	
	/**
	 * The bar stays visible while it slides out and is set to GONE only at the end.
	 */
	void hideCostView()
	{
		Animation anim=AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_out);
		anim.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationEnd(Animation animation) {
				costView.setVisibility(View.GONE);
			}
		});
		costView.startAnimation(anim);
	}

	/**
	 * Shows a generic network error for any failure code.
	 */
	private void fail(Result<ShopItem[]> result) {
		closeLoading();
		Toast.makeText(getActivity(), R.string.error_net, Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Empty callbacks, so anonymous listeners override only the event they need.
	 */
	class AnimatorListener implements Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animator) {
		}

		@Override
		public void onAnimationEnd(Animator animator) {
		}

		@Override
		public void onAnimationCancel(Animator animator) {
		}

		@Override
		public void onAnimationRepeat(Animator animator) {
		}
	}
	
	class AnimationListener implements Animation.AnimationListener
	{
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
