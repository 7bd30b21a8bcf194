/*
 * Holds public references to the widgets of many different screens and fills them on demand.
 * initView(layout) takes a layout resource id, first calls clearData with the same id to null that
 * layout's fields, then looks each widget up with findViewById and stores it in the matching
 * field. The lookups only search the activity's current view hierarchy, so the layout has to be
 * the content view before initView runs, or the fields come back null. Many screens include a
 * title bar whose children share ids such as title_back and title_tv, so those children are looked
 * up inside that screen's title container rather than across the whole window. An id matched by
 * neither switch leaves all fields untouched.
 */
package com.fs.vizsky.callplane.user.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.guide.PageViewGroup;
import com.fs.vizsky.callplane.user.view.CircleImageView;
import com.fs.vizsky.callplane.user.view.CpBottomTabView;
import com.fs.vizsky.callplane.user.view.MyWebView;
import com.fs.vizsky.callplane.user.view.PullToRefreshLayout;
import com.fs.vizsky.callplane.user.view.PullableListView;
import com.fs.vizsky.callplane.user.view.PullableScrollView;
import com.fs.vizsky.callplane.user.view.SyncHorizontalScrollView;

public class FindViewActivity extends Activity {
	/**
	 * Login screen widgets, filled only by the login_layout case; the verification control is a
	 * plain Button despite its name.
	 */
	public Button verification_imgbtn, login_btn;
	public TextView login_agreement;
	/**
	 * Title-bar containers for the access, serve-introduce and studio-order screens; their
	 * children are searched inside these views, not across the window.
	 */
	public View mAccessView,mServeIntroduceView,studio_orderView;
	/**
	 * Frame layouts inside the banner-detail and case-detail screens, each looked up by its own id
	 * next to that screen's web view.
	 */
	public FrameLayout banner_detail_video_view, case_detail_video_view;
	/**
	 * Title-bar child layouts, one per screen, each found inside that screen's title container
	 * under a shared id such as title_child_layout.
	 */
	public RelativeLayout access_title_layout,title_login_layout,serve_process_title_layout,studio_order_title_child_layout,case_detail_title_layout,contract_explain_title_child_layout, pay_title_child_layout,success_title_child_layout,appoint_title_layout;
	/**
	 * Title text views, one per screen, each found inside its own title container, mostly under
	 * the shared id title_tv.
	 */
	public TextView access_title_text,banner_detail_title_tv,serve_process_title_tv, case_list_tv,studio_order_title_tv,contract_explain_title_tv, pay_title_tv,success_title_tv,appoint_title_text;
	public EditText edit_phone,edit_pwd;
	/**
	 * picView is the title container of order_pic_layout and orderView that of
	 * order_detail_layout.
	 */
	public View picView,orderView;
	
	/**
	 * More per-screen title child layouts, plus contract_layout_bottom, which is searched over the
	 * whole window under the id layout_bottom.
	 */
	public RelativeLayout banner_detail_title_layout,server_title_child_layout,feed_title_child_layout,about_title_child_layout,agreement_title_child_layout,serve_introduce_title_layout,order_title_child_layout,contract_title_child_layout,contract_layout_bottom;
	/**自定义的Webview类*/
	public MyWebView pay_webview,contract_webview,contract_explain_webview,case_detail_webview,banner_detail_webview,feed_webview,about_webview,agreement_webview,serve_introduce_webview,order_webview;
	/**
	 * imgpic belongs to the order detail screen, access_header to the access screen.
	 */
	public NetworkImageView imgpic,access_header;
	/**
	 * Pull-to-refresh container of order_pic_layout; it is the same object as subView, stored once
	 * as a View and once with its concrete type.
	 */
	public PullToRefreshLayout refreshLayout;
	/**
	 * Scroll view found inside the order_pic refresh container, not over the whole window.
	 */
	public PullableScrollView scrollView;
	/**
	 * Time and location rows of the appointment form; the studio order form uses the same XML ids
	 * but its own layout_studio_* fields.
	 */
	public RelativeLayout layout_location,layout_start_time,layout_end_time;
	/**
	 * Text views of the appointment form showing the picked start time, end time and location.
	 */
	public TextView tv_start_time,tv_end_time,tv_select_location;
	/**
	 * Two sets of form inputs sharing XML ids: et_* come from the appointment bottom layout,
	 * et_studio_* from the studio bottom layout, and scoping each lookup to its container keeps
	 * them apart.
	 */
	public EditText et_studio_serve_address, et_serve_address,et_contacts,et_phone,et_write_requirement,et_studio_contacts,et_studio_phone,et_studio_write_requirement;
	/**
	 * appoint_success_btn belongs to the appointment success screen; the two case_detail buttons
	 * sit in the case-detail title bar.
	 */
	public Button appoint_success_btn,case_detail_backbtn,case_detail_sharebtn;
	/**
	 * Contract and service buttons of the order detail screen, filled and cleared only by the
	 * order_detail_layout cases.
	 */
	public Button order_detail_btn_contract;
	public Button order_detail_btn_service;
	/**
	 * The order_detail_* fields from here down are all filled in one block by the
	 * order_detail_layout case and nulled together in clearData.
	 */
	public TextView order_detail_tv_content;
	public TextView order_detail_tv_date;
	public TextView order_detail_tv_address;
	public TextView order_detail_tv_phone;
	public TextView order_detail_number;
	public TextView order_detail_tv_money;
	public TextView order_detail_tv_pay;
	/**
	 * Payment row of the order detail screen.
	 */
	public RelativeLayout order_detail_pay_layout;
	public LinearLayout order_detail_type_layout;
	/**
	 * Network-loaded image showing the order type; NetworkImageView fetches its bitmap through the
	 * Volley library.
	 */
	public NetworkImageView order_detail_img_type;
	/**
	 * Phone button on the order detail screen.
	 */
	public ImageButton order_detail_imgbtn_phone;
	public TextView order_detail_tv_name;
	/**
	 * Head image drawn in the custom circular image view.
	 */
	public CircleImageView order_detail_img_head;
	public TextView order_detail_tv_time;
	public TextView order_detail_tv_process;
	/**
	 * Scroll container of the order detail body.
	 */
	public ScrollView order_detail_scrollview;
	/**
	 * order_detail_bottom_layout belongs to the order detail screen, rl_layout to the studio order
	 * screen.
	 */
	public RelativeLayout order_detail_bottom_layout,rl_layout;
	/**自定义的Listview类*/
	public PullableListView listview_pic, listview_record;
	/**
	 * Containers from several screens: checkbox and studio rows from the two order forms, the
	 * process, contract and picture blocks from the order detail screen.
	 */
	public RelativeLayout layout_checkbox,studio_title_child_layout, layout_serve_items, layout_studio_start_time, layout_studio_end_time, layout_studio_location, layout_studio_checkbox,process_parent_layout,contract_layout,pic_layout,order_process_layout;
	/**
	 * layout_noorderinfo comes from the order record screen, process_layout from order detail,
	 * layout_studio_servetype from studio order.
	 */
	public LinearLayout layout_noorderinfo,process_layout,layout_studio_servetype;
	/**
	 * text_order_record is stored from the view with id show_time on the order record screen; the
	 * rest are title texts.
	 */
	public TextView text_order_record, server_title_tv,studio_title_tv,contract_title_tv, feed_title_tv,order_title_tv;
	/**
	 * order_layout is the title_pic_layout inside the order picture title bar;
	 * orderrecord_child_layout is the order record title child layout.
	 */
	public RelativeLayout order_layout,orderrecord_child_layout;
	public TextView tv_studio_name, agreement_title_tv;
	/**
	 * Agree button of the contract screen.
	 */
	public Button contract_button_agree;
	/**
	 * Text view on the pay screen, looked up by the id pay_surepay outside the title bar.
	 */
	public TextView pay_surepay;
	/**
	 * Back buttons found inside the pay, contract-explain and order-detail title bars under the
	 * shared id title_back.
	 */
	public ImageButton pay_title_backbtn,contract_explain_backbtn,order_title_backbtn;
	/**
	 * Process image of the order detail screen.
	 */
	public ImageView order_detail_img_process;
	/**
	 * Back buttons of further screens; server_title_backbtn uses the id title_back_three because
	 * that title bar has a different layout.
	 */
	public ImageButton banner_detail_backbtn,server_title_backbtn, feed_title_backbtn, about_title_backbtn, agreement_title_backbtn, serve_introduce_backbtn, serve_process_backbtn;
	/**
	 * contract_text_declare comes from the contract screen; access_text_money and
	 * access_text_submit come from the access screen.
	 */
	public TextView serve_introduce_title_tv, contract_text_declare, access_text_money, access_text_submit;
	/**
	 * Two rating bars on the access screen, looked up under separate ids.
	 */
	public RatingBar access_ratingbar, access_ratingbar_light;
	/**
	 * Two linear layouts of the access screen, looked up under the ids layout_not_access and
	 * layout_have_access.
	 */
	public LinearLayout access_not_layout, access_have_layout;
	public TextView about_title_tv;
	/**
	 * Image buttons from many title bars; several share the XML id imgbtn_more_detail and are told
	 * apart only by the container they were searched in.
	 */
	public ImageButton access_imgbtn_back, access_more_detail, imgbtn_back_pic, appoint_back, contract_more_detail, contract_title_backbtn, imgbtn_more_detail, case_list_backbtn, orderrecord_imgbtn_back, orderrecord_imgbtn_more, success_title_backbtn, server_button_help, studio_title_backbtn;
	/**
	 * Swipe-to-refresh container wrapping the order detail screen.
	 */
	public SwipeRefreshLayout order_detail_swipe_ly;
	/**
	 * Title text of the order record screen.
	 */
	public TextView orderrecord_title_text;
	public TextView access_feishou_name;
	/**
	 * Text views with the appointment_now and studio_appointment_now ids on the server and studio
	 * detail screens.
	 */
	public TextView  studio_appointment_now,server_appointment_now;
	/**
	 * Bottom tab bar from activity_main, filled only when initView gets that layout id.
	 */
	public CpBottomTabView mBottomTabView;
	/**
	 * Title containers and the order_pic refresh container; each scopes the lookups of its own
	 * screen's title widgets.
	 */
	public View loginView,subView,mServeProcessView,mOrderRecordView,mBannerDetailView,successView,mAppointView;
	/**
	 * More title and bottom containers; mBottomLayoutView and studioBottomView hold the two order
	 * forms whose inner ids match.
	 */
	public View mBottomLayoutView, case_detail_view, payView_title,contract_explainView,contractView,feedtitleView, serverView, studioView, studioBottomView, aboutView, userAgreementView;
	/**
	 * Web views of the server, studio and serve-process screens, all of the project's own web view
	 * type.
	 */
	public MyWebView server_webview,studio_webview, serve_process_webview;
	/* nav_layout.xml */
	public PageViewGroup mViewGroup;
	/**
	 * studio_* and tv_studio_* fields come from studio_order_layout; tv_submit_order comes from
	 * the appointment form.
	 */
	public TextView studio_submit_order,tv_studio_select_location,tv_studio_end_time,tv_studio_start_time,tv_submit_order,tv_serve_item;
	/**
	 * Pull-to-refresh container of the order record screen, separate from refreshLayout, which
	 * belongs to the order picture screen.
	 */
	public PullToRefreshLayout mRefreshLayout;
	/**
	 * The case_list_* fields from here down are filled by the case_list_layout case: a horizontal
	 * scroll strip with a radio group, indicator and arrows above a ViewPager.
	 */
	public SyncHorizontalScrollView case_list_mHsv ;
	public RelativeLayout case_list_rl_nav ;
	public RadioGroup case_list_rg_nav_content ;
	public ImageView case_list_iv_nav_indicator ;
	public ImageView case_list_iv_nav_left ;
	public ImageView case_list_iv_nav_right;
	public ViewPager case_list_mViewPager ;
	/**
	 * Title container of the case list screen.
	 */
	public View case_list_view;
	public RelativeLayout case_list_title_layout;
	/**
	 * Back button inside the studio order title bar.
	 */
	public ImageButton studio_order_title_backbtn ; 
	/**
	 * Studio photo and scroll container of the studio order screen.
	 */
	public NetworkImageView studio_photo;
	public ScrollView scrollView_studio;
	/**
	 * Fills the fields for one screen; layout must be an R.layout id and already be the content
	 * view. Each cast assumes the XML declares that widget type, otherwise it throws
	 * ClassCastException.
	 */
	public void initView(int layout) {
		// Resets the same layout's fields before the lookups, so after this call each field either
		// holds a view found now or is null.
		clearData(layout);
		// Switch on the layout resource id; ids with no case leave all fields as they were.
		switch (layout) {
		/* order_detail_layout.xml */
			case R.layout.order_detail_layout:
				// Title bar container; the four title lookups below search only inside it because
				// other included title bars reuse the same child ids.
				orderView = findViewById(R.id.order_detail_title);
				order_title_child_layout = (RelativeLayout) orderView.findViewById(R.id.title_child_layout);
				order_title_backbtn = (ImageButton) orderView.findViewById(R.id.title_back);
				order_title_tv = (TextView) orderView.findViewById(R.id.title_tv);
				imgbtn_more_detail = (ImageButton) orderView.findViewById(R.id.imgbtn_more_detail);
				// From here on the lookups search the whole window, so these ids must occur once
				// in the order detail layout.
				order_detail_bottom_layout=(RelativeLayout) findViewById(R.id.order_detail_bottom_layout);
				order_detail_scrollview=(ScrollView) findViewById(R.id.order_detail_scrollview);
				order_detail_tv_process=(TextView) findViewById(R.id.order_detail_tv_process);
				order_detail_tv_time=(TextView) findViewById(R.id.order_detail_tv_time);
				order_detail_img_head=(CircleImageView) findViewById(R.id.order_detail_img_head);
				order_detail_tv_name=(TextView) findViewById(R.id.order_detail_tv_name);
				order_detail_imgbtn_phone =(ImageButton) findViewById(R.id.order_detail_imgbtn_phone);
				order_detail_img_type=(NetworkImageView) findViewById(R.id.order_detail_img_type);
				order_detail_type_layout=(LinearLayout) findViewById(R.id.order_detail_type_layout);
				order_detail_pay_layout=(RelativeLayout) findViewById(R.id.order_detail_pay_layout);
				order_detail_tv_money=(TextView) findViewById(R.id.order_detail_tv_money);
				order_detail_number=(TextView) findViewById(R.id.order_detail_number);
				order_detail_tv_phone=(TextView) findViewById(R.id.order_detail_tv_phone);
				order_detail_tv_address=(TextView) findViewById(R.id.order_detail_tv_address);
				order_detail_tv_date=(TextView) findViewById(R.id.order_detail_tv_date);
				order_detail_tv_content=(TextView) findViewById(R.id.order_detail_tv_content);
				order_detail_tv_pay =(TextView) findViewById(R.id.order_detail_tv_pay);
				order_detail_btn_service=(Button) findViewById(R.id.order_detail_btn_service);
				order_detail_btn_contract=(Button) findViewById(R.id.order_detail_btn_contract);
				pic_layout=(RelativeLayout) findViewById(R.id.pic_layout);
				contract_layout=(RelativeLayout) findViewById(R.id.contract_layout);
				process_parent_layout=(RelativeLayout) findViewById(R.id.process_parent_layout);

				process_layout = (LinearLayout) findViewById(R.id.process_layout);

				imgpic = (NetworkImageView) findViewById(R.id.imgpic);
				order_detail_swipe_ly =(SwipeRefreshLayout) findViewById(R.id.order_detail_swipe_ly);
				order_detail_img_process = (ImageView) findViewById(R.id.order_detail_img_process);
				order_process_layout = (RelativeLayout) findViewById(R.id.order_process_layout);
				break;
			case R.layout.order_pic_layout:
				// Title container of the picture screen; its back button and layout use ids unique
				// to this title bar.
				picView = findViewById(R.id.order_pic_title);
				order_layout =(RelativeLayout) picView.findViewById(R.id.title_pic_layout);
				imgbtn_back_pic =(ImageButton) picView.findViewById(R.id.imgbtn_back_pic);
				subView= findViewById(R.id.order_refresh_layout);
				// The view found under order_refresh_layout must be a PullToRefreshLayout; subView
				// and refreshLayout then point at the same object.
				refreshLayout = (PullToRefreshLayout) subView;
				// The scroll view and list are searched inside the refresh container, so they must
				// be its descendants.
				scrollView = (PullableScrollView) subView.findViewById(R.id.picScrollView);
				listview_pic = (PullableListView) subView.findViewById(R.id.content_view);
				break;
		/* user_agreement.xml */
		case R.layout.user_agreement:
			// Agreement title container; back button, title text and child layout are searched
			// inside it, the web view over the whole window.
			userAgreementView = findViewById(R.id.user_agreement_title);
			agreement_title_backbtn = (ImageButton) userAgreementView.findViewById(R.id.title_back);
			agreement_title_tv = (TextView) userAgreementView.findViewById(R.id.title_tv);
			agreement_webview = (MyWebView) findViewById(R.id.user_agreement_webview);
			agreement_title_child_layout = (RelativeLayout) userAgreementView.findViewById(R.id.title_child_layout);
			break;
		

		/* about_layout.xml */
		case R.layout.about_layout:
			// About screen follows the same pattern: title widgets scoped to aboutView, web view
			// found globally.
			aboutView = findViewById(R.id.about_title);
			about_title_child_layout = (RelativeLayout) aboutView.findViewById(R.id.title_child_layout);
			about_title_backbtn = (ImageButton) aboutView.findViewById(R.id.title_back);
			about_title_tv = (TextView) aboutView.findViewById(R.id.title_tv);
			about_webview = (MyWebView) findViewById(R.id.about_webview);
			
			break;

			/* feedback_layout.xml */
			case R.layout.feedback_layout:
				// Feedback screen: title widgets inside feedtitleView, web view over the whole
				// window.
				feedtitleView = findViewById(R.id.feedback_title);
				feed_title_child_layout = (RelativeLayout) feedtitleView.findViewById(R.id.title_child_layout);
				feed_title_backbtn = (ImageButton) feedtitleView.findViewById(R.id.title_back);
				feed_title_tv = (TextView) feedtitleView.findViewById(R.id.title_tv);
				feed_webview = (MyWebView) findViewById(R.id.feedback_webview);
				break;
			/* serve_introduce.xml */
			case R.layout.serve_introduce:
				// Serve introduce screen: title bar children scoped to its container, web view
				// looked up globally.
				mServeIntroduceView = findViewById(R.id.server_detail_introduce_title);
				serve_introduce_backbtn = (ImageButton) mServeIntroduceView.findViewById(R.id.title_back);
				serve_introduce_title_tv = (TextView) mServeIntroduceView.findViewById(R.id.title_tv);
				serve_introduce_webview = (MyWebView) findViewById(R.id.server_introduce_webview);
				serve_introduce_title_layout = (RelativeLayout) mServeIntroduceView.findViewById(R.id.title_child_layout);
				break;
			/* serve_process_activity.xml */
			case R.layout.serve_process_activity:
				// Serve process screen, same title-bar-plus-web-view pattern as the screens above.
				mServeProcessView = findViewById(R.id.server_process_title);
				serve_process_backbtn = (ImageButton) mServeProcessView.findViewById(R.id.title_back);
				serve_process_title_tv = (TextView) mServeProcessView.findViewById(R.id.title_tv);
				serve_process_webview = (MyWebView) findViewById(R.id.server_process_webview);
				serve_process_title_layout = (RelativeLayout) mServeProcessView.findViewById(R.id.title_child_layout);
				break;
			/* server_introduce_layout.xml */
			case R.layout.server_introduce_layout:
				
				// This title bar uses its own ids (three_component_title, title_back_three,
				// title_text, title_image_more) instead of the shared title ids.
				serverView= findViewById(R.id.server_title);
				server_title_child_layout = (RelativeLayout) serverView.findViewById(R.id.three_component_title);
				server_title_backbtn = (ImageButton) serverView.findViewById(R.id.title_back_three);
				server_title_tv = (TextView) serverView.findViewById(R.id.title_text);
				server_webview = (MyWebView) findViewById(R.id.server_webview);
				server_button_help = (ImageButton) serverView.findViewById(R.id.title_image_more);
				// The appointment view is outside the title bar, so it is searched over the whole
				// window.
				server_appointment_now = (TextView) findViewById(R.id.appointment_now);
				break;
			/* studio_detail_layout.xml 工作室*/
			case R.layout.studio_detail_layout:
				// Studio detail title container; back button, text and child layout are scoped to
				// it.
				studioView = findViewById(R.id.studio_title);
				studio_title_child_layout = (RelativeLayout) studioView.findViewById(R.id.title_child_layout);
				studio_title_backbtn= (ImageButton) studioView.findViewById(R.id.title_back);
				studio_title_tv=(TextView) studioView.findViewById(R.id.title_tv) ;
				 
				studio_webview = (MyWebView) findViewById(R.id.studio_webview);
				studio_appointment_now = (TextView) findViewById(R.id.studio_appointment_now);
				break;
			case R.layout.studio_order_layout:
				// Studio order screen; rl_layout, photo, name and checkbox rows are searched
				// globally.
				rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
				studio_orderView = findViewById(R.id.studio_order_title);
				studio_order_title_child_layout  = (RelativeLayout) studio_orderView.findViewById(R.id.title_child_layout);
				studio_order_title_backbtn  = (ImageButton) studio_orderView.findViewById(R.id.title_back);
				studio_order_title_tv = (TextView) studio_orderView.findViewById(R.id.title_tv);
				studio_photo = (NetworkImageView) findViewById(R.id.studio_photo);
				tv_studio_name = (TextView) findViewById(R.id.tv_studio_name);
				layout_studio_checkbox = (RelativeLayout) findViewById(R.id.layout_studio_checkbox);
				// Bottom form container; the rows and inputs below reuse the appointment form's
				// ids and are scoped here so the studio fields get the studio copies.
				studioBottomView = findViewById(R.id.studio_bottom_layout);
				layout_serve_items = (RelativeLayout) findViewById(R.id.layout_serve_items);
				layout_studio_start_time = (RelativeLayout) studioBottomView.findViewById(R.id.layout_start_time);
				layout_studio_end_time = (RelativeLayout) studioBottomView.findViewById(R.id.layout_end_time);
				layout_studio_location = (RelativeLayout) studioBottomView.findViewById(R.id.layout_location);
				tv_studio_start_time = (TextView) studioBottomView.findViewById(R.id.tv_start_time);
				tv_studio_end_time = (TextView) studioBottomView.findViewById(R.id.tv_end_time);
				tv_studio_select_location = (TextView) studioBottomView.findViewById(R.id.tv_select_location);
				et_studio_serve_address = (EditText) studioBottomView.findViewById(R.id.et_serve_address);
				et_studio_contacts = (EditText) studioBottomView.findViewById(R.id.et_contacts);
				et_studio_phone = (EditText) studioBottomView.findViewById(R.id.et_phone);
				et_studio_write_requirement = (EditText) studioBottomView.findViewById(R.id.et_write_requirement);
				// Submit text, scroll view, serve item text and serve type layout sit outside the
				// bottom form, so they are searched globally.
				studio_submit_order = (TextView) findViewById(R.id.studio_submit_order);
				scrollView_studio = (ScrollView) findViewById(R.id.scrollView_studio);
				tv_serve_item = (TextView) findViewById(R.id.tv_serve_items);
				layout_studio_servetype = (LinearLayout) findViewById(R.id.layout_studio_servetype);
				
				break;
			/* appointment_order_activity.xml */
			case R.layout.appointment_order_activity:
				// Appointment title container, scoped for the back button, title text and child
				// layout.
				mAppointView = findViewById(R.id.appoint_title);
				appoint_title_layout = (RelativeLayout) mAppointView.findViewById(R.id.title_child_layout);
				appoint_back = (ImageButton) mAppointView.findViewById(R.id.title_back);
				appoint_title_text = (TextView) mAppointView.findViewById(R.id.title_tv);
				layout_checkbox = (RelativeLayout) findViewById(R.id.layout_checkbox);
				// Bottom form container of the appointment screen; its rows and inputs are
				// searched inside it, matching ids in studio_order_layout.
				mBottomLayoutView = findViewById(R.id.appoint_bottom_layout);
				layout_start_time = (RelativeLayout) mBottomLayoutView.findViewById(R.id.layout_start_time);
				layout_end_time = (RelativeLayout) mBottomLayoutView.findViewById(R.id.layout_end_time);
				layout_location = (RelativeLayout) mBottomLayoutView.findViewById(R.id.layout_location);
				tv_start_time = (TextView) mBottomLayoutView.findViewById(R.id.tv_start_time);
				tv_end_time = (TextView) mBottomLayoutView.findViewById(R.id.tv_end_time);
				tv_select_location = (TextView) mBottomLayoutView.findViewById(R.id.tv_select_location);
				et_serve_address = (EditText) mBottomLayoutView.findViewById(R.id.et_serve_address);
				et_contacts = (EditText) mBottomLayoutView.findViewById(R.id.et_contacts);
				et_phone = (EditText) mBottomLayoutView.findViewById(R.id.et_phone);
				et_write_requirement = (EditText) mBottomLayoutView.findViewById(R.id.et_write_requirement);
				// Submit text lies outside the bottom form and is searched over the whole window.
				tv_submit_order = (TextView) findViewById(R.id.tv_submit_order);
				break;
			/* appointment_success_layout.xml */
			case R.layout.appointment_success_layout:
				// Success screen: three title widgets scoped to successView, the button searched
				// globally.
				successView = findViewById(R.id.appoint_success_title);
				success_title_child_layout = (RelativeLayout) successView.findViewById(R.id.title_child_layout);
				success_title_backbtn  = (ImageButton) successView.findViewById(R.id.title_back);
				success_title_tv  = (TextView) successView.findViewById(R.id.title_tv);
				appoint_success_btn = (Button) findViewById(R.id.appoint_success_btn);
				break;
			/* contract_layout.xml */
			case R.layout.contract_layout:
				// Contract title container; back button, more button, text and child layout are
				// scoped to it.
				contractView = findViewById(R.id.contract_title);
				contract_title_child_layout= (RelativeLayout) contractView.findViewById(R.id.title_child_layout);
				// Bottom bar found globally by the id layout_bottom.
				contract_layout_bottom =  (RelativeLayout) findViewById(R.id.layout_bottom);
				contract_title_backbtn = (ImageButton) contractView.findViewById(R.id.title_back);
				contract_more_detail = (ImageButton) contractView.findViewById(R.id.imgbtn_more_detail);
				contract_title_tv = (TextView) contractView.findViewById(R.id.title_tv);
				contract_webview = (MyWebView) findViewById(R.id.contract_webview);
				contract_text_declare = (TextView) findViewById(R.id.contract_text_declare);
				contract_button_agree = (Button) findViewById(R.id.contract_button_agree);
				break;
			/* contract_explain_layout.xml */
			case R.layout.contract_explain_layout:
				// Contract explain screen: title widgets scoped to its container, web view found
				// globally.
				contract_explainView = findViewById(R.id.contract_explain_title);
				contract_explain_title_child_layout = (RelativeLayout) contract_explainView.findViewById(R.id.title_child_layout);
				contract_explain_backbtn = (ImageButton) contract_explainView.findViewById(R.id.title_back);
				contract_explain_title_tv = (TextView) contract_explainView.findViewById(R.id.title_tv);
				contract_explain_webview = (MyWebView)findViewById(R.id.contract_explain_webview);
				break;
			/* pay_activity.xml */
			case R.layout.pay_activity:
				// Pay screen title container; back, text and child layout are scoped to it, web
				// view and pay_surepay are global.
				payView_title = findViewById(R.id.pay_title);
				pay_title_backbtn = (ImageButton) payView_title.findViewById(R.id.title_back);
				pay_title_tv = (TextView) payView_title.findViewById(R.id.title_tv);
				pay_title_child_layout = (RelativeLayout) payView_title.findViewById(R.id.title_child_layout);
				pay_webview = (MyWebView) findViewById(R.id.pay_webview);
				pay_surepay = (TextView) findViewById(R.id.pay_surepay);
				break;
			/* case_detail_layout.xml */
			case R.layout.case_detail_layout:
				// Case detail title bar uses its own ids, and its back and share controls are
				// Buttons, not ImageButtons.
				case_detail_view = findViewById(R.id.case_detail_title_view);
				case_detail_title_layout = (RelativeLayout)  case_detail_view.findViewById(R.id.case_detail_title_layout);
				case_detail_backbtn = (Button)  case_detail_view.findViewById(R.id.case_detail_backbtn);
				case_detail_sharebtn = (Button)  case_detail_view.findViewById(R.id.case_detail_sharebtn);
				case_detail_webview = (MyWebView) findViewById(R.id.case_detail_webview);
				// Frame layout looked up by case_detail_video_view, beside the case detail web
				// view.
				case_detail_video_view = (FrameLayout) findViewById(R.id.case_detail_video_view);
				break;
			/* banner_detail_activity.xml */
			case R.layout.banner_detail_activity:
				// Banner detail screen: title widgets scoped to its container, web view and frame
				// layout found globally.
				mBannerDetailView = findViewById(R.id.banner_detail_title);
				banner_detail_backbtn = (ImageButton) mBannerDetailView.findViewById(R.id.title_back);
				banner_detail_title_tv = (TextView) mBannerDetailView.findViewById(R.id.title_tv);
				banner_detail_webview = (MyWebView) findViewById(R.id.banner_detail_webview);
				banner_detail_video_view = (FrameLayout) findViewById(R.id.banner_detail_video_view);
				banner_detail_title_layout = (RelativeLayout) mBannerDetailView.findViewById(R.id.title_child_layout);
				break;
			/* orderrecord_layout .xml */
			case R.layout.orderrecord_layout:
				// Order record title container; back, more button, title text and child layout are
				// scoped to it.
				mOrderRecordView = findViewById(R.id.orderrecord_title);
				orderrecord_child_layout = (RelativeLayout) mOrderRecordView.findViewById(R.id.title_child_layout);
				orderrecord_imgbtn_back = (ImageButton) mOrderRecordView.findViewById(R.id.title_back);
				orderrecord_imgbtn_more = (ImageButton) mOrderRecordView.findViewById(R.id.imgbtn_more_detail);
				orderrecord_title_text = (TextView) mOrderRecordView.findViewById(R.id.title_tv);
				// The view with id show_time is stored as text_order_record.
				text_order_record = (TextView) findViewById(R.id.show_time);
			
				
				// List, refresh container and empty-state layout of the order record screen,
				// searched globally.
				listview_record = (PullableListView) findViewById(R.id.record_content_view);
				mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_orderrecord);
				layout_noorderinfo = (LinearLayout) findViewById(R.id.layout_noorderinfo);
				break;

			/* login_layout.xml文件的感知 */
			case R.layout.login_layout:
				// Only the title child layout is scoped to the login title; the inputs and buttons
				// are searched over the whole window.
				loginView = findViewById(R.id.login_title);
				title_login_layout = (RelativeLayout) loginView.findViewById(R.id.title_login_layout);
				edit_phone = (EditText) findViewById(R.id.edit_phone);
				edit_pwd = (EditText) findViewById(R.id.edit_pwd);
				verification_imgbtn = (Button) findViewById(R.id.verification_imgbtn);
				login_btn = (Button) findViewById(R.id.login_btn);
				login_agreement = (TextView) findViewById(R.id.login_agreement);
				break;
			
			/* activity_main 公共布局中BottomTabView的共同元素 */
			case R.layout.activity_main:
				// Bottom tab bar of the main layout, the only field this case fills.
				mBottomTabView = (CpBottomTabView) findViewById(R.id.mBottomTabView);
				
				break;
			
			/* nav_layout.xml */
			case R.layout.nav_layout:
				// Guide screen: the only field is the page view group under pageViewGroupId.
				mViewGroup = (PageViewGroup) findViewById(R.id.pageViewGroupId);
				break;

			/*access_activity.xml*/
			case R.layout.access_activity:
				// Access title container; title layout, text, back and more buttons are scoped to
				// it.
				mAccessView = findViewById(R.id.access_title);
				access_title_layout = (RelativeLayout) mAccessView.findViewById(R.id.title_child_layout);
				access_title_text = (TextView) mAccessView.findViewById(R.id.title_tv);
				access_imgbtn_back = (ImageButton) mAccessView.findViewById(R.id.title_back);
				access_more_detail = (ImageButton) mAccessView.findViewById(R.id.imgbtn_more_detail);
				// Header image found under the id image_header_workroom.
				access_header = (NetworkImageView) findViewById(R.id.image_header_workroom);
				access_text_money = (TextView) findViewById(R.id.text_money);
				access_text_submit = (TextView) findViewById(R.id.text_submit);
				access_not_layout = (LinearLayout) findViewById(R.id.layout_not_access);
				access_have_layout = (LinearLayout) findViewById(R.id.layout_have_access);
				// Both rating bars and the name text are searched over the whole window.
				access_ratingbar = (RatingBar) findViewById(R.id.access_ratingbar);
				access_ratingbar_light = (RatingBar) findViewById(R.id.access_ratingbar_light);
				access_feishou_name=(TextView) findViewById(R.id.access_feishou_name);
				break;
			/* case_list_layout.xml */
			case R.layout.case_list_layout:
				// Case list title container; its child layout, back button and text are scoped to
				// it.
				case_list_view= findViewById(R.id.case_list_title);
				case_list_title_layout= (RelativeLayout) case_list_view.findViewById(R.id.title_child_layout);
				case_list_backbtn = (ImageButton) case_list_view.findViewById(R.id.title_back);
				case_list_tv = (TextView) case_list_view.findViewById(R.id.title_tv);
				// Navigation strip pieces and the ViewPager are searched globally under
				// case_list_* ids.
				case_list_mHsv = (SyncHorizontalScrollView) findViewById(R.id.case_list_mHsv);
				case_list_rl_nav = (RelativeLayout) findViewById(R.id.case_list_rl_nav) ;
				case_list_rg_nav_content = (RadioGroup) findViewById(R.id.case_list_rg_nav_content);
				case_list_iv_nav_indicator = (ImageView) findViewById(R.id.case_list_iv_nav_indicator);
				case_list_iv_nav_left = (ImageView) findViewById(R.id.case_list_iv_nav_left) ;
				case_list_iv_nav_right = (ImageView) findViewById(R.id.case_list_iv_nav_right) ;
				case_list_mViewPager = (ViewPager) findViewById(R.id.case_list_mViewPager);
				break;
		}

	}

	/**
	 * 清除布局对应的控件引用，切换视图时使用
	 * 
	 * @param layout
	 */
	public void clearData(int layout) {
		// Mirrors the cases of initView, nulling that layout's fields so the widgets of a screen
		// no longer being shown are not kept through these references.
		switch (layout) {
		/*orderrecord_layout.xml*/
		case R.layout.orderrecord_layout:
			// Order record: the title container, its children, the list, refresh container and
			// empty-state layout.
			mOrderRecordView = null;
			orderrecord_child_layout = null;
			orderrecord_imgbtn_back = null;
			orderrecord_imgbtn_more = null;
			orderrecord_title_text = null;
			text_order_record=null;
			layout_noorderinfo=null;
			mRefreshLayout=null;
			listview_record=null;
			break;
		case R.layout.feedback_layout:
			// Feedback screen: title container, its three children and the web view.
			feedtitleView = null;
			feed_title_child_layout = null;
			feed_title_backbtn = null;
			feed_title_tv = null;
			feed_webview = null;
			break;
		case R.layout.nav_layout:
			// Guide screen holds only the page view group.
			mViewGroup = null;
			break;
		case R.layout.login_layout:
			// Login screen fields, matching the seven set in initView.
			loginView = null;
			title_login_layout = null;
			edit_phone = null;
			edit_pwd = null;
			verification_imgbtn = null;
			login_btn = null;
			login_agreement=null;
			break;
		case R.layout.order_detail_layout:
			// Order detail fields; the same block that the order_detail_layout case fills.
			orderView = null;
			order_title_child_layout = null;
			order_title_backbtn = null;
			order_title_tv = null;
			order_detail_bottom_layout = null;
			order_detail_scrollview = null;
			order_detail_tv_process = null;
			order_detail_tv_time = null;
			order_detail_img_head = null;
			order_detail_tv_name = null;
			order_detail_imgbtn_phone = null;
			order_detail_img_type = null;
			order_detail_type_layout = null;
			order_detail_pay_layout = null;
			order_detail_tv_money = null;
			order_detail_number = null;
			order_detail_tv_phone = null;
			order_detail_tv_address = null;
			order_detail_tv_date = null;
			order_detail_tv_content = null;
			order_detail_btn_service = null;
			order_detail_btn_contract = null;
			process_parent_layout=null;
			process_layout=null;
			pic_layout=null;
			contract_layout=null;
			imgpic = null;
			order_detail_swipe_ly=null;
			order_detail_tv_pay =null;
			order_process_layout = null;
			order_detail_img_process = null;

			
			break;
		case R.layout.order_pic_layout:
			// Both subView and refreshLayout reference the same refresh container, so both are
			// nulled.
			picView  = null;
			order_layout= null;
			imgbtn_back_pic  = null;
			subView =null;
			refreshLayout = null;
			scrollView = null;
			listview_pic = null;
			break;

		
		
		case R.layout.user_agreement:
			// User agreement title container, its children and its web view.
			userAgreementView  = null;
			agreement_title_backbtn = null;
			agreement_title_tv = null;
			agreement_webview = null;
			agreement_title_child_layout = null;
			break;
		
		case R.layout.about_layout:
			// About screen title container, its children and its web view.
			aboutView  = null;
			about_title_child_layout = null;
			about_title_backbtn = null;
			about_title_tv = null;
			about_webview = null;
			break;
		case R.layout.serve_introduce:
			// Serve introduce title container, its children and its web view.
			mServeIntroduceView = null;	
			serve_introduce_backbtn = null;
			serve_introduce_title_tv = null;
			serve_introduce_webview = null;
			serve_introduce_title_layout = null;
			break;
		case R.layout.studio_order_layout:
			// Studio order form fields, including the bottom container studioBottomView and the
			// form rows and inputs found inside it.
			rl_layout= null;
			studio_orderView = null;
			studio_order_title_child_layout = null;
			studio_order_title_backbtn   = null;
			studio_order_title_tv  = null;
			studio_photo  = null;
			tv_studio_name = null;
			layout_studio_checkbox  = null;
			studioBottomView  = null;
			layout_serve_items  = null;
			layout_studio_start_time  = null;
			layout_studio_end_time = null;
			layout_studio_location  = null;
			tv_studio_start_time  = null;
			tv_studio_end_time  = null;
			tv_studio_select_location  = null;
			et_studio_serve_address  = null;
			et_studio_contacts  = null;
			et_studio_phone  = null;
			et_studio_write_requirement  = null;
			studio_submit_order  = null;
			tv_serve_item = null;
			layout_studio_servetype = null;
			break;
		case R.layout.studio_detail_layout:
			// Studio detail title widgets, web view and appointment view.
			studioView= null;
			 studio_title_child_layout= null;
			 studio_title_backbtn= null;
			 studio_title_tv= null;
			 studio_webview = null;
			 studio_appointment_now = null;
			break;
		case R.layout.server_introduce_layout:
			// Server introduce title widgets, web view and appointment view.
			serverView= null;
			server_title_child_layout =null;
			server_title_backbtn =null;
			server_title_tv  =null;
			server_webview  =null;
			server_button_help =null;
			server_appointment_now =null;
			break;
		case R.layout.serve_process_activity:
			// Serve process title widgets and web view.
			mServeProcessView= null;
			serve_process_backbtn= null;
			serve_process_title_tv= null;
			serve_process_webview = null;
			serve_process_title_layout= null;
			break;
		
		case R.layout.appointment_order_activity:
			// Appointment form: title widgets, the bottom container and all form rows and inputs.
			mAppointView= null;
			appoint_title_layout= null;
			appoint_back= null;
			appoint_title_text = null;
			layout_checkbox = null;
			mBottomLayoutView  = null;
			layout_start_time = null;
			layout_end_time = null;
			layout_location = null;
			tv_start_time = null;
			tv_end_time = null;
			tv_select_location = null;
			et_serve_address = null;
			et_contacts = null;
			et_phone = null;
			et_write_requirement = null;
			tv_submit_order = null;
			break;
		case R.layout.appointment_success_layout:
			// Appointment success title widgets and button.
			successView= null;
			success_title_child_layout= null;
			success_title_backbtn= null;
			success_title_tv= null;
			appoint_success_btn= null;
			break;
		case R.layout.contract_layout:
			// Contract screen title widgets, web view, agree button, declaration text and bottom
			// bar.
			contractView= null;
			contract_title_child_layout= null;
			contract_title_backbtn= null;
			contract_title_tv = null;
			contract_webview = null;
			contract_more_detail= null;
			contract_button_agree = null;
			contract_text_declare = null;
			contract_layout_bottom = null;
			break;
		case R.layout.contract_explain_layout:
			// Contract explain title widgets and web view.
			contract_explainView = null;
			contract_explain_title_child_layout = null;
			contract_explain_backbtn = null;
			contract_explain_title_tv = null;
			contract_explain_webview = null;
			break;
		case R.layout.pay_activity:
			// Pay screen title widgets, web view and pay_surepay.
			payView_title = null;
			pay_title_backbtn= null;
			pay_title_tv= null;
			pay_title_child_layout= null;
			pay_webview = null;
			pay_surepay= null;
			break;
		case R.layout.banner_detail_activity:
			// Banner detail title widgets, web view and frame layout.
			mBannerDetailView = null;	
			banner_detail_backbtn = null;
			banner_detail_title_tv = null;
			banner_detail_webview = null;
			banner_detail_title_layout = null;
			banner_detail_video_view = null;
			break;
		case R.layout.case_detail_layout:
			// Case detail title widgets, web view and frame layout.
			case_detail_view = null;	
			case_detail_title_layout = null;
			case_detail_sharebtn = null;
			case_detail_backbtn = null;
			case_detail_webview = null;
			case_detail_video_view = null;
			break;
		case R.layout.access_activity:
			// Access screen title widgets, header image, texts, layouts and both rating bars.
			mAccessView = null;
			access_title_layout = null;
			access_title_text = null;
			access_imgbtn_back = null;
			access_more_detail = null;
			access_header = null;
			access_text_money = null;
			access_text_submit = null;
			access_not_layout = null;
			access_have_layout = null;
			access_ratingbar = null;
			access_ratingbar_light = null;
			access_feishou_name=null;
			break;
		/* activity_main 公共布局中BottomTabView的共同元素 */
		case R.layout.activity_main:
			// Bottom tab bar of the main layout.
			mBottomTabView=null;
			
			break;
		// Case list title and navigation fields; as the last case of the switch it needs no break.
		case R.layout.case_list_layout:
			case_list_view= null;
			case_list_title_layout=  null;
			case_list_backbtn =  null;
			case_list_tv =  null;
			 case_list_mHsv = null;
			case_list_rl_nav =  null;
			case_list_rg_nav_content = null;
			case_list_iv_nav_indicator =  null;
			case_list_iv_nav_left =  null;
			case_list_iv_nav_right =  null;
			case_list_mViewPager = null ;
 
		}
	}

	
	
	

}
