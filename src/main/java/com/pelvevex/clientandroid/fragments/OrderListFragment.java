/*
 * Shows venue orders, competition signups or activity signups in a pull-to-refresh list with three
 * status tabs; which of the three kinds is fixed once from the fragment arguments. A tab change, a
 * pull and a tap to load more all go through getListTypes, which maps the checked tab to a list
 * type and asks TaskController for one page of ten. onFetch then appends that page to the list for
 * the current kind and updates isEnd. Three entity lists and three adapters exist, but only the
 * pair matching typeOfOrder is bound and refilled. Row buttons open payment screens or a confirm
 * dialog that either cancels with a refund or deletes, then patches the list in place.
 */
package com.pelvevex.clientandroid.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.CompetitionSignupDetailActivity;
import com.pelvevex.clientandroid.activities.order.OrderDetailActivity;
import com.pelvevex.clientandroid.activities.utils.ApplyMatchPayActivity;
import com.pelvevex.clientandroid.activities.utils.PayModeActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.OrderListAdapter;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.ActivitySignupEntity;
import com.bradetor.net_controller_library.model.ActivitySignupListEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupListEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderedEntity;
import com.bradetor.net_controller_library.model.OrderedListEntity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.volley.VolleyUtils;

import java.util.ArrayList;

/**
 * 订单列表
 */
@Deprecated
@SuppressWarnings({"unchecked", "ResourceType"})
public class OrderListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, FetchEntryListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	// The list the user sees; it implements this fragment's refresh callbacks and is rebound to a
	// new adapter on each tab change.
	private PullToRefreshListView orderListView;

	// Backing list for venue orders; the same object is rebound to each new adapter, so pages
	// fetched later land in whatever adapter is current.
	private ArrayList<OrderedEntity> orderedEntities;

	private ArrayList<CompetitionSignupEntity> signupEntities;

	private ArrayList<ActivitySignupEntity> activitySignupEntities;

	private RadioGroup radioGroup;

	// Zero-based page number sent as a string with each request. It is reset to 0 on a tab change
	// or pull-down, incremented for load-more, and decremented in onFetch when a page request
	// returns null.
	private int pageIndex;

	private OrderListAdapter<OrderedEntity> orderAdapter;

	private OrderListAdapter competitionAdapter;

	private OrderListAdapter<ActivitySignupEntity> activityAdapter;

	// Set by onFetch once the last page has arrived; it blocks further load-more requests until
	// the next successful fetch resets it.
	private boolean isEnd;

	private Handler handler = new Handler();

	// Status string sent with the most recent list request, taken from ConstData.ORDERED_STATUS by
	// getListTypes.
	private String orderedStatus;

	// Text row for "load more" or a login prompt; its text, listener and visibility are set here
	// and in onResume.
	private TextView footerView;

	// 默认是场地订单
	private TYPE_OF_ORDER typeOfOrder = TYPE_OF_ORDER.VENUE;
	// Confirmation dialog for cancel or delete; it is non-null only while it is showing (see
	// showCancelDialog).
	private Dialog cancelDialog;

	// Numeric kind of the row last confirmed in the dialog: 0 venue, 1 activity, 2 competition. It
	// is passed to cancelOrder and deleteOrder, and the delete callback reads it again to choose a
	// list.
	private int orderType = 0;

	@Override
	public void initFragment(Bundle savedInstanceState) {
		// The lists are created only once, so re-running initFragment keeps loaded items and the
		// references adapters already hold.
		if (orderedEntities == null) {
			orderedEntities = new ArrayList<>();
		}
		if (signupEntities == null) {
			signupEntities = new ArrayList<>();
		}
		if (activitySignupEntities == null) {
			activitySignupEntities = new ArrayList<>();
		}
		final Bundle arguments = getArguments();
		if (arguments != null) {
			// getInt returns 0 when the key is absent, so missing arguments and any value outside
			// 0 to 2 both leave typeOfOrder as VENUE.
			final int too = arguments.getInt("typeOfOrder");
			switch (too) {
				case 0:
					typeOfOrder = TYPE_OF_ORDER.VENUE;
					break;
				case 1:
					typeOfOrder = TYPE_OF_ORDER.COMPETITION;
					break;
				case 2:
					typeOfOrder = TYPE_OF_ORDER.ACTIVITY;
					break;
				default:
					break;
			}
		}
	}

	@Override
	public View processView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built fresh each time, and init rebinds the adapters and listeners to it.
		View ret = inflater.inflate(R.layout.fragment_order_list, container, false);
		init(ret);
		return ret;
	}

	private void init(View ret) {

		orderListView = (PullToRefreshListView) ret.findViewById(R.id.order_listView);
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page.
		orderListView.setMode(PullToRefreshBase.Mode.BOTH);
		orderListView.setOnRefreshListener(this);
		radioGroup = (RadioGroup) ret.findViewById(R.id.order_tab_radioGroup);
		// The starting adapters all use the wait-pay types because tab 0 is checked first;
		// resetAdapter replaces whichever adapter matches the kind.
		orderAdapter = new OrderListAdapter<>(mActivity, LIST_TYPES.ORDER_WAIT_PAY);
		competitionAdapter = new OrderListAdapter(mActivity, LIST_TYPES.COMPETITION_WAIT_PAY);
		activityAdapter = new OrderListAdapter<>(mActivity, LIST_TYPES.ACTIVITY_WAIT_PAY);

		footerView = new TextView(mActivity);
		// Full width and 80 pixels tall, as a list row.
		final AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80);

		footerView.setLayoutParams(params);
		footerView.setBackgroundColor(getResources().getColor(R.color.appDefaultSingleBlockBackground));
		footerView.setTextColor(getResources().getColor(R.color.customGreen));
		footerView.setTextSize(18f);
		footerView.setText("点击加载更多");
		footerView.setGravity(Gravity.CENTER);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as pull-up: once isEnd is set, only a toast appears and no request
				// goes out.
				if (isEnd) {
					mActivity.showToast("没有更多数据了");
				} else {
					if (radioGroup != null) {
						pageIndex++;
						getListTypes(radioGroup);
					}
				}
			}
		});

		// The initial venue adapter gets its pay and cancel handlers here; adapters built later
		// get theirs from updateAdapter.
		initAdapter(orderAdapter);

		orderAdapter.bindData(orderedEntities);
		orderListView.setAdapter(orderAdapter);
		// Runs after setAdapter, because bindOnItemClickListener does nothing while the list has
		// no adapter.
		bindOnItemClickListener(LIST_TYPES.ORDER_WAIT_PAY);

		orderListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
		orderListView.getRefreshableView().setDividerHeight(10);
		// The listener is set before the first button is checked, so checking it fires
		// onCheckedChanged, which issues the first page request.
		radioGroup.setOnCheckedChangeListener(this);// 给订单类型的选择框赋值监听器
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true); // 设置默认选择

	}

	// Sets the pay and cancel handlers for the wait-pay adapter created in init. Both dispatch on
	// the entity stored in the clicked view's tag.
	private void initAdapter(SimpleListsAdapter adapter) {
		adapter.setPayButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				Object tag;
				// A venue order goes to PayModeActivity with the whole entity. Competition and
				// activity signups both go to ApplyMatchPayActivity with their signupId, and the
				// entity is sent under "signupEntity" or "activityEntity" respectively.
				if ((tag = v.getTag()) != null) {
					if (tag instanceof OrderedEntity) {
						final OrderedEntity orderedEntity = ((OrderedEntity) tag);
						intent = new Intent(mActivity, PayModeActivity.class);
						intent.putExtra("orderedEntity", orderedEntity);
					} else if (tag instanceof CompetitionSignupEntity) {
						final CompetitionSignupEntity competitionSignupEntity = ((CompetitionSignupEntity) tag);
						intent = new Intent(mActivity, ApplyMatchPayActivity.class);
						intent.putExtra("signupId", competitionSignupEntity.getSignupId());
						intent.putExtra("signupEntity", competitionSignupEntity);
					} else if (tag instanceof ActivitySignupEntity) {
						final ActivitySignupEntity activitySignupEntity = ((ActivitySignupEntity) tag);
						intent = new Intent(mActivity, ApplyMatchPayActivity.class);
						intent.putExtra("signupId", activitySignupEntity.getSignupId());
						intent.putExtra("activityEntity", activitySignupEntity);
					}
				}
				startActivity(intent);
			}
		});
		adapter.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag;
				if ((tag = v.getTag()) != null) {
					// All three kinds open the dialog with isOrdered false, which leads to
					// deleteOrder. isDelete only picks the prompt text: the cancel wording for
					// venue orders and the delete wording for signups.
					if (tag instanceof OrderedEntity) {
						final OrderedEntity entity = ((OrderedEntity) tag);
						showCancelDialog(false, false, v);
					} else if (tag instanceof CompetitionSignupEntity) {
						final CompetitionSignupEntity entity = ((CompetitionSignupEntity) tag);
						showCancelDialog(false, true, v);
					} else if (tag instanceof ActivitySignupEntity) {
						final ActivitySignupEntity entity = ((ActivitySignupEntity) tag);
						showCancelDialog(false, true, v);
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title is refreshed each time the fragment resumes.
		initActionBar();

		// When logged out, the footer becomes a login prompt that opens the login screen through
		// an implicit action string. When logged in, it is hidden and its click does nothing,
		// which replaces the load-more handler set in init.
		if (!mActivity.isLogin) {
			footerView.setVisibility(View.VISIBLE);
			footerView.setText("登录后查看订单");
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent("com.pelvevex.clientandroid.activities.mine.LoginActivity"));
				}
			});
		} else {
			footerView.setText("点击加载更多");
			footerView.setVisibility(View.GONE);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears all three lists, not just the bound one, so stale rows of any kind disappear
		// before page 0 is fetched again.
		try {
			activitySignupEntities.clear();
			orderedEntities.clear();
			signupEntities.clear();
			orderAdapter.notifyDataSetChanged();
			competitionAdapter.notifyDataSetChanged();
			activityAdapter.notifyDataSetChanged();
		} catch (Throwable e) {
			// If clearing throws, no request is made, so nothing would call onFetch to stop the
			// refresh indicator; it is stopped here after 100 ms instead.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					orderListView.onRefreshComplete();
				}
			}, 100);
			return;
		}
		pageIndex = 0;
		// getListTypes issues the request for whichever tab is currently checked.
		getListTypes(radioGroup);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// No request is sent in this branch, so the refresh indicator is closed here after 100 ms
		// rather than by onFetch.
		if (isEnd) {
			mActivity.showToast("没有更多数据了");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					orderListView.onRefreshComplete();
				}
			}, 100);
		} else {
			if (radioGroup != null) {
				// The page number is increased before the request; if the response is null,
				// onFetch steps it back so the same page can be requested again.
				pageIndex++;
				getListTypes(radioGroup);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initActionBar() {
		// The title prefix depends on the kind, for example COMPETITION gives "赛事订单列表".
		mActivity.setActionBarTitle(new StringBuilder()
				.append(typeOfOrder == TYPE_OF_ORDER.VENUE ? "场地"
						: typeOfOrder == TYPE_OF_ORDER.COMPETITION ? "赛事" : typeOfOrder == TYPE_OF_ORDER.ACTIVITY ? "活动" : "").append("订单列表")
				.toString());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Pending requests are cancelled before the lists are emptied, so that a page from the
		// previously checked tab is not appended to the new tab's list.
		VolleyUtils.cancelAllRequest();

		if (orderedEntities != null) {
			orderedEntities.clear();
			if (orderAdapter != null) {
				orderAdapter.notifyDataSetChanged();
			}
		}

		if (signupEntities != null) {
			signupEntities.clear();
			if (competitionAdapter != null) {
				competitionAdapter.notifyDataSetChanged();
			}
		}

		if (activitySignupEntities != null) {
			activitySignupEntities.clear();
			if (activityAdapter != null) {
				activityAdapter.notifyDataSetChanged();
			}
		}

		// The new tab always starts at page 0. getListTypes issues that request and returns the
		// list type, and resetAdapter then swaps in an adapter built for it.
		pageIndex = 0;
		final LIST_TYPES type = getListTypes(group);
		resetAdapter(type);

	}

	// Issues the page request for the checked tab and returns its LIST_TYPES. The loop stops at
	// the first child that is not a RadioButton. If no button is checked, no request is made and
	// null is returned, and resetAdapter then leaves the current adapter in place.
	private LIST_TYPES getListTypes(RadioGroup group) {
		LIST_TYPES type = null;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (!(child instanceof RadioButton)) {
				break;
			}
			RadioButton button = (RadioButton) child;
			if (button.isChecked()) {
				// The child index picks the status column (0 wait-pay, 1 paid, 2 cancelled), and
				// typeOfOrder picks the row within it; for example index 1 with COMPETITION gives
				// COMPETITION_HAS_PAY.
				switch (i) {
					case 0:
						if (typeOfOrder == TYPE_OF_ORDER.VENUE) {
							type = LIST_TYPES.ORDER_WAIT_PAY;
						} else if (typeOfOrder == TYPE_OF_ORDER.COMPETITION) {
							type = LIST_TYPES.COMPETITION_WAIT_PAY;
						} else if (typeOfOrder == TYPE_OF_ORDER.ACTIVITY) {
							type = LIST_TYPES.ACTIVITY_WAIT_PAY;
						}
						break;
					case 1:
						if (typeOfOrder == TYPE_OF_ORDER.VENUE) {
							type = LIST_TYPES.ORDER_HAS_PAY;
						} else if (typeOfOrder == TYPE_OF_ORDER.COMPETITION) {
							type = LIST_TYPES.COMPETITION_HAS_PAY;
						} else if (typeOfOrder == TYPE_OF_ORDER.ACTIVITY) {
							type = LIST_TYPES.ACTIVITY_HAS_PAY;
						}
						break;
					case 2:
						if (typeOfOrder == TYPE_OF_ORDER.VENUE) {
							type = LIST_TYPES.ORDER_CANCELED;
						} else if (typeOfOrder == TYPE_OF_ORDER.COMPETITION) {
							type = LIST_TYPES.COMPETITION_CANCEL;
						} else if (typeOfOrder == TYPE_OF_ORDER.ACTIVITY) {
							type = LIST_TYPES.ACTIVITY_CANCEL;
						}
						break;
					default:
						break;
				}

				// The loading indicator is shown here and hidden in onFetch when the response
				// arrives.
				mActivity.showLoading(true);
				if (typeOfOrder == TYPE_OF_ORDER.VENUE) {
					// The status index is shifted by one and wraps around: tab 0 uses
					// ORDERED_STATUS[1], tab 1 uses [2] and tab 2 uses [0]. The page size is
					// always "10".
					TaskController.getInstance(mActivity).getVenueOrderList(this, orderedStatus = ConstData.ORDERED_STATUS[i + 1 > 2 ? 0 : i + 1], pageIndex + "", "10");
				} else if (typeOfOrder == TYPE_OF_ORDER.COMPETITION) {
					TaskController.getInstance(mActivity).getCompetitionSignupList(this, orderedStatus = ConstData.ORDERED_STATUS[i + 1 > 2 ? 0 : i + 1], pageIndex + "", "10");
				} else if (typeOfOrder == TYPE_OF_ORDER.ACTIVITY) {
					TaskController.getInstance(mActivity).getActivitySignupList(this, orderedStatus = ConstData.ORDERED_STATUS[i + 1 > 2 ? 0 : i + 1], pageIndex + "", "10");
				}
			}
		}
		return type;
	}

	/**
	 * 根据不同的订单类型设置subAdapter
	 */
	private void resetAdapter(LIST_TYPES type) {

		// A null type means no tab was found checked, and the current adapter is kept.
		if (type != null) {

			// All three lists are emptied but stay the same objects, so bindData and later onFetch
			// appends share them.
			signupEntities.clear();
			orderedEntities.clear();
			activitySignupEntities.clear();

			if (typeOfOrder == TYPE_OF_ORDER.VENUE) {
				orderAdapter = new OrderListAdapter<>(mActivity, type);
				updateAdapter(type, orderAdapter);
				orderAdapter.bindData(orderedEntities);
				orderListView.setAdapter(orderAdapter);
			} else if (typeOfOrder == TYPE_OF_ORDER.COMPETITION) {
				competitionAdapter = new OrderListAdapter(mActivity, type);
				updateAdapter(type, competitionAdapter);
				competitionAdapter.bindData(signupEntities);
				orderListView.setAdapter(competitionAdapter);
			} else if (typeOfOrder == TYPE_OF_ORDER.ACTIVITY) {
				activityAdapter = new OrderListAdapter(mActivity, type);
				updateAdapter(type, activityAdapter);
				activityAdapter.bindData(activitySignupEntities);
				orderListView.setAdapter(activityAdapter);
			}

			// The item click listener is bound again so that its Intent carries the detail screen
			// and "orderType" value for the new tab.
			bindOnItemClickListener(type);
		}
	}

	// Sets the row-button handlers that match the tab. Paid rows get a delete prompt on the cancel
	// button and a refund prompt on the separate order-cancel button. Wait-pay rows get payment
	// and a cancel prompt. Cancelled rows get only a delete prompt.
	private void updateAdapter(LIST_TYPES type, SimpleListsAdapter adapter) {
		if (type == LIST_TYPES.ORDER_HAS_PAY || type == LIST_TYPES.COMPETITION_HAS_PAY || type == LIST_TYPES.ACTIVITY_HAS_PAY) {
			adapter.setCancelButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCancelDialog(false, true, v);
				}
			});
			adapter.setOrderCancelButtonCLickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isOrdered true is the only path to cancelOrder, the refund request; the
					// prompt text then stays as the layout defines it.
					showCancelDialog(true, false, v);
				}
			});
		} else if (type == LIST_TYPES.ORDER_WAIT_PAY || type == LIST_TYPES.COMPETITION_WAIT_PAY || type == LIST_TYPES.ACTIVITY_WAIT_PAY) {
			adapter.setPayButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					Object tag;
					if ((tag = v.getTag()) != null) {
						if (tag instanceof OrderedEntity) {
							final OrderedEntity orderedEntity = ((OrderedEntity) tag);
							intent = new Intent(mActivity, PayModeActivity.class);
							intent.putExtra("orderedEntity", orderedEntity);
						} else if (tag instanceof CompetitionSignupEntity) {
							final CompetitionSignupEntity competitionSignupEntity = ((CompetitionSignupEntity) tag);
							intent = new Intent(mActivity, ApplyMatchPayActivity.class);
							intent.putExtra("signupId", competitionSignupEntity.getSignupId());
							intent.putExtra("signupEntity", competitionSignupEntity);
						} else if (tag instanceof ActivitySignupEntity) {
							final ActivitySignupEntity activitySignupEntity = ((ActivitySignupEntity) tag);
							intent = new Intent(mActivity, ApplyMatchPayActivity.class);
							intent.putExtra("signupId", activitySignupEntity.getSignupId());
							intent.putExtra("activityEntity", activitySignupEntity);
						}
					}
					startActivity(intent);
				}
			});
			adapter.setCancelButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isOrdered false still leads to deleteOrder; only the prompt wording differs
					// from the delete case.
					showCancelDialog(false, false, v);
				}
			});
		} else if (type == LIST_TYPES.ORDER_CANCELED || type == LIST_TYPES.COMPETITION_CANCEL || type == LIST_TYPES.ACTIVITY_CANCEL) {
			adapter.setCancelButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCancelDialog(false, true, v);
				}
			});
		}
	}

	// isOrdered chooses between a cancelOrder request (refund) and a deleteOrder request; isDelete
	// only picks the prompt text. view is the clicked row button, and its tag identifies the
	// entity.
	private void showCancelDialog(final boolean isOrdered, final boolean isDelete, final View view) {
		// The dialog is reused only while non-null. Any dismissal nulls it, so the
		// next call builds a new one with the current flags and view. The prompt text is set only
		// when the dialog is built.
		if (cancelDialog == null) {
			cancelDialog = new Dialog(mActivity, R.style.NobackDialog);
			cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// The identity check makes sure only the dialog that was dismissed clears the
					// field.
					if (cancelDialog == dialog) {
						cancelDialog = null;
					}
				}
			});
			final View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cancel_order, null);
			if (!isOrdered) {
				if (isDelete) {
					((TextView) contentView.findViewById(R.id.call_phone_number)).setText("是否要删除订单");
				} else {
					((TextView) contentView.findViewById(R.id.call_phone_number)).setText("是否要取消订单");
				}
			}

			contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;

						// The tag is read once and captured for the callbacks below, so the entity
						// they move or remove is the one clicked.
						final Object tag = view.getTag();

						// If the tag matches no known entity, the request is sent with an empty id
						// and the previous orderType value.
						String orderTradeNo = "";
						if (tag != null) {
							if (tag instanceof OrderedEntity) {
								final OrderedEntity orderedEntity = ((OrderedEntity) tag);
								orderTradeNo = orderedEntity.getOrderGroupId();
								orderType = 0;
							} else if (tag instanceof CompetitionSignupEntity) {
								final CompetitionSignupEntity signupEntity = ((CompetitionSignupEntity) tag);
								orderTradeNo = signupEntity.getSignupId();
								orderType = 2;
							} else if (tag instanceof ActivitySignupEntity) {
								final ActivitySignupEntity activitySignupEntity = ((ActivitySignupEntity) tag);
								orderTradeNo = activitySignupEntity.getSignupId();
								orderType = 1;
							}
						}

						if (isOrdered) {
							mActivity.showLoading(true);
							TaskController.getInstance(mActivity).cancelOrder(new FetchEntryListener() {
								@Override
								public void onFetch(Entity entity) {
									mActivity.showLoading(false);
									if (entity != null) {
										final StatusEntity statusEntity = ((StatusEntity) entity);
										// The response's orderGroupId is shown in the toast as the
										// refund amount and stored as the entity's refund price.
										mActivity.showToast("退款处理中，小e将把退款在七个工作日内送到你的账号,此次退款的金额为" + statusEntity.orderGroupId + "元");
										if (tag instanceof OrderedEntity) {
											// The entity is removed, marked with status "3" and
											// reinserted at index 0, so the refunded row moves to
											// the top of the current list.
											orderedEntities.remove(tag);
											((OrderedEntity) tag).setStatus("3");
											((OrderedEntity) tag).setRefundPrice(statusEntity.orderGroupId);
											orderedEntities.add(0, ((OrderedEntity) tag));
											orderAdapter.notifyDataSetChanged();
										} else if (tag instanceof CompetitionSignupEntity) {
											signupEntities.remove(tag);
											((CompetitionSignupEntity) tag).setStatus("3");
											((CompetitionSignupEntity) tag).setRefundPrice(statusEntity.orderGroupId);
											signupEntities.add(0, ((CompetitionSignupEntity) tag));
											competitionAdapter.notifyDataSetChanged();
										} else if (tag instanceof ActivitySignupEntity) {
											activitySignupEntities.remove(tag);
											((ActivitySignupEntity) tag).setStatus("3");
											((ActivitySignupEntity) tag).setRefundPrice(statusEntity.orderGroupId);
											activitySignupEntities.add(0, ((ActivitySignupEntity) tag));
											activityAdapter.notifyDataSetChanged();
										}
									} else {
										mActivity.showToast("退款失败");
									}
								}
							}, orderTradeNo, orderType);
						} else {
							TaskController.getInstance(mActivity).deleteOrder(new FetchEntryListener() {
								@Override
								public void onFetch(Entity entity) {
									if (entity == null) {
										return;
									}
									// orderType is read when the response arrives, not when the
									// dialog was confirmed, and selects which list loses the row.
									if (orderType == 0) {
										orderedEntities.remove(view.getTag());
										orderAdapter.notifyDataSetChanged();
									} else if (orderType == 1) {
										activitySignupEntities.remove(view.getTag());
										activityAdapter.notifyDataSetChanged();
									} else if (orderType == 2) {
										signupEntities.remove(view.getTag());
										competitionAdapter.notifyDataSetChanged();
									}
								}
							}, orderType, orderTradeNo);
						}
					}
				}
			});
			// The dismiss button only closes the dialog; no request is made.
			contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cancelDialog != null) {
						cancelDialog.dismiss();
						cancelDialog = null;
					}
				}
			});
			cancelDialog.setContentView(contentView);
		}
		// A dialog that already exists is shown again unchanged, keeping the text and captured
		// view from when it was built.
		cancelDialog.show();
	}

	private void bindOnItemClickListener(LIST_TYPES type) {
		// Binding is skipped until the list has an adapter. One Intent is built per binding and
		// reused for every click, so each click overwrites its entity extra.
		if (mActivity != null && orderListView != null && orderListView.getRefreshableView().getAdapter() != null) {
			final Intent intent = new Intent();
			switch (type) {
				// Venue types open OrderDetailActivity, while competition and activity types both
				// open CompetitionSignupDetailActivity. The "orderType" extra is one of three
				// strings that depend only on the tab.
				case ORDER_WAIT_PAY:
					intent.putExtra("orderType", "orderWaitPay");
					intent.setClass(mActivity, OrderDetailActivity.class);
					break;
				case ORDER_HAS_PAY:
					intent.putExtra("orderType", "orderHasPay");
					intent.setClass(mActivity, OrderDetailActivity.class);
					break;
				case ORDER_CANCELED:
					intent.putExtra("orderType", "orderCanceled");
					intent.setClass(mActivity, OrderDetailActivity.class);
					break;
				case COMPETITION_WAIT_PAY:
					intent.putExtra("orderType", "orderWaitPay");
					intent.setClass(mActivity, CompetitionSignupDetailActivity.class);
					break;
				case COMPETITION_HAS_PAY:
					intent.putExtra("orderType", "orderHasPay");
					intent.setClass(mActivity, CompetitionSignupDetailActivity.class);
					break;
				case COMPETITION_CANCEL:
					intent.putExtra("orderType", "orderCanceled");
					intent.setClass(mActivity, CompetitionSignupDetailActivity.class);
					break;
				case ACTIVITY_WAIT_PAY:
					intent.putExtra("orderType", "orderWaitPay");
					intent.setClass(mActivity, CompetitionSignupDetailActivity.class);
					break;
				case ACTIVITY_HAS_PAY:
					intent.putExtra("orderType", "orderHasPay");
					intent.setClass(mActivity, CompetitionSignupDetailActivity.class);
					break;
				case ACTIVITY_CANCEL:
					intent.putExtra("orderType", "orderCanceled");
					intent.setClass(mActivity, CompetitionSignupDetailActivity.class);
					break;
				default:
					break;
			}

			orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list's click positions include one leading header row, so position 1
					// maps to index 0 in the backing list.
					final int i = position - 1;
					if (typeOfOrder == TYPE_OF_ORDER.VENUE) {
						intent.putExtra("orderGroup", orderedEntities.get(i));
					} else if (typeOfOrder == TYPE_OF_ORDER.COMPETITION) {
						intent.putExtra("signupEntity", signupEntities.get(i));
					} else if (typeOfOrder == TYPE_OF_ORDER.ACTIVITY) {
						intent.putExtra("signupEntity", activitySignupEntities.get(i));
					}
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void onFetch(Entity entity) {
		if (orderListView != null) {
			orderListView.onRefreshComplete();
		}
		if (mActivity != null) {
			mActivity.showLoading(false);
		}
		if (entity != null) {
			// isEnd is cleared on every non-null response and set again only when page + 1 >=
			// totalPage. For example, page 0 of 1 sets it, and page 2 of 5 leaves it false.
			isEnd = false;
			if (entity instanceof OrderedListEntity) {
				final OrderedListEntity orderedListEntity = ((OrderedListEntity) entity);
				if (orderedListEntity.getPage() + 1 >= orderedListEntity.getTotalPage()) {
					isEnd = true;
				}
				// Venue pages are appended whenever the list is non-null, even if it is empty; the
				// two signup branches also skip empty lists.
				if (orderedListEntity.getOrderedEntities() != null) {
					orderedEntities.addAll(orderedListEntity.getOrderedEntities());
					orderAdapter.notifyDataSetChanged();
				}
			} else if (entity instanceof CompetitionSignupListEntity) {
				final CompetitionSignupListEntity competitionSignupListEntity = ((CompetitionSignupListEntity) entity);
				if (competitionSignupListEntity.getPage() + 1 >= competitionSignupListEntity.getTotalPage()) {
					isEnd = true;
				}
				if ((competitionSignupListEntity.getSignupEntities() != null)) {
					if (competitionSignupListEntity.getSignupEntities().size() > 0) {
						signupEntities.addAll(competitionSignupListEntity.getSignupEntities());
						competitionAdapter.notifyDataSetChanged();
					}
				}
			} else if (entity instanceof ActivitySignupListEntity) {
				final ActivitySignupListEntity activitySignupListEntity = ((ActivitySignupListEntity) entity);
				if (activitySignupListEntity.getPage() + 1 >= activitySignupListEntity.getTotalPage()) {
					isEnd = true;
				}
				if (activitySignupListEntity.getActivitySignupEntities() != null) {
					if (activitySignupListEntity.getActivitySignupEntities().size() > 0) {
						activitySignupEntities.addAll(activitySignupListEntity.getActivitySignupEntities());
						activityAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (pageIndex > 0) {
			// A null response undoes the increment from load-more, so the next request asks for
			// the same page. Page 0 is never decremented.
			pageIndex--;
		}
	}

	// Which kind of record the fragment lists. It is set once in initFragment and drives the
	// title, the request method, the list, the adapter and the detail screen.
	private static enum TYPE_OF_ORDER {
		VENUE, COMPETITION, ACTIVITY
	}
}
