/*
 * Shows one door-service order, fetched by the id passed in the intent, and lets a tech-center
 * user move it to its next status. initViewData reads the id, sets up the picture grid and the
 * click handlers, then calls requestInfoTask. That call's success callback stores the order in
 * entity and fills every view. The status button branches on entity's status: from 1 it loads
 * technicians into a picker dialog, and from 2 it asks for confirmation. Both paths end in
 * doUpdateStatusTask, which calls requestInfoTask again on success so the screen shows the new
 * status.
 */
package cn.cylaro.jrqx.ui.me.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.cylaro.jrqx.R;
import cn.cylaro.jrqx.cache.UserHelper;
import cn.cylaro.jrqx.http.ApiClient;
import cn.cylaro.jrqx.http.ApiFactory;
import cn.cylaro.jrqx.http.api.CarApi;
import cn.cylaro.jrqx.http.parser.RxModelSubscriber;
import cn.cylaro.jrqx.http.parser.RxResultSubscriber;
import cn.cylaro.jrqx.ui.app.activity.PictureBrowserActivity;
import cn.cylaro.jrqx.ui.base.SimpleBaseActivity;
import cn.cylaro.jrqx.ui.home.activity.FactoryMarkerActivity;
import cn.cylaro.jrqx.ui.home.entity.AddressEntity;
import cn.cylaro.jrqx.ui.home.entity.DoorServiceEntity;
import cn.cylaro.jrqx.ui.me.adapter.DoorDetailPictureGridAdapter;
import cn.cylaro.jrqx.ui.me.adapter.SelectTechnicianAdapter;
import cn.cylaro.jrqx.ui.me.entity.TechnicianEntity;
import cn.cylaro.jrqx.util.DialogUtils;
import cn.cylaro.jrqx.util.DisplayUtils;
import cn.cylaro.jrqx.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoorServiceDetailActivity extends SimpleBaseActivity {
    /**
     * Order id from the launching intent; it is sent with the info request and with every status
     * update.
     */
    private String id;
    TextView tvStatus;
    TextView tvAppointTime;
    TextView tvName;
    TextView tvPhone;
    TextView tvTime;
    TextView tvLocation;
    TextView tvCarModel;
    TextView tvLicence;
    TextView tvFault;
    TextView tvContent;
    Button btUpdateStatus;
    RelativeLayout layoutStatus;
    LinearLayout layoutTechnician;
    TextView tvTechnician;
    TextView tvTechnicianPhone;
    GridView mGridView;
    private DoorDetailPictureGridAdapter adapter;
    /**
     * Image URLs shown by the grid. The adapter holds this same list instance, so the list is
     * cleared and refilled in place rather than replaced.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Last order loaded. It stays null until the first info request succeeds, which is why the
     * click handlers check it before use.
     */
    private DoorServiceEntity entity;

    @Override
    protected void onActivityCreated() {
        setContentView(R.layout.activity_door_service_detail);
        // Must run after setContentView, because findViewById only finds views in the inflated
        // layout.
        bindView();
    }

    @Override
    protected void initViewData(Bundle savedInstanceState) {
        super.initViewData(savedInstanceState);
        titleBar.setTitle("上门服务详情");
        id = getIntent().getStringExtra("id");
        adapter = new DoorDetailPictureGridAdapter(context, dataList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, PictureBrowserActivity.class);
                // Passing the whole list plus the tapped position lets the browser open at that
                // picture and page through the others.
                intent.putExtra(PictureBrowserActivity.PIC_LIST, dataList);
                intent.putExtra(PictureBrowserActivity.CURRENT_INDEX, position);
                intent.putExtra(PictureBrowserActivity.HIDE_DOWNLOAD, true);
                startActivity(intent);
            }
        });
        tvLocation.setOnClickListener(this);
        btUpdateStatus.setOnClickListener(this);
        // Sent only after the adapter and listeners exist, because the callback writes to dataList
        // and notifies adapter.
        requestInfoTask();
    }

    @Override
    protected void onClickEvent(View v) {
        super.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_location:
                // Taps do nothing until the order has loaded, since the map screen needs the
                // order's address and coordinates.
                if (entity != null) {
                    AddressEntity addressEntity = new AddressEntity();
                    addressEntity.setAddressName(entity.getAddress());
                    addressEntity.setLatitude(entity.getLatitude());
                    addressEntity.setLongitude(entity.getLongitude());
                    Intent intent = new Intent(context, FactoryMarkerActivity.class);
                    intent.putExtra("data", addressEntity);
                    startActivity(intent);
                }
                break;
            case R.id.bt_update_status:
                if (entity != null) {
                    // status: 1 = waiting, 2 = taken, 3 = finished
                    int status = entity.getStatus();
                    // Status 3 has no case here. For finished orders the info callback hides the
                    // button row anyway.
                    switch (status) {
                        case 1:
                            // Taking an order needs a technician, so status 1 goes through the
                            // picker, which then sends status 2.
                            showSelectTechnician();
                            break;
                        case 2:
                            // Finishing keeps the technician already assigned; the confirm dialog
                            // sends status 3.
                            showUpdateDialog(3);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Fetches the order by id and redraws every view; it also runs after each successful update.
     * Failures are ignored and leave the screen as it was.
     */
    private void requestInfoTask() {
        Map<String, String> param = new HashMap(16);
        param.put("id", id);

        ApiClient.request(ApiFactory.create(CarApi.class).getDoorInfo(param),
                new RxModelSubscriber<DoorServiceEntity>() {
                    @Override
                    protected void onSuccess(DoorServiceEntity data) {
                        DoorServiceDetailActivity.this.entity = data;
                        // Only tech-center users see the action button. Its label names the next
                        // step: take the order at status 1, finish it at status 2, and no button
                        // at status 3.
                        if (UserHelper.getUserInfo().isTechCenter()) {
                            switch (data.getStatus()) {
                                case 1:
                                    layoutStatus.setVisibility(View.VISIBLE);
                                    btUpdateStatus.setText("接单");
                                    break;
                                case 2:
                                    layoutStatus.setVisibility(View.VISIBLE);
                                    btUpdateStatus.setText("完成");
                                    break;
                                case 3:
                                    layoutStatus.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            layoutStatus.setVisibility(View.GONE);
                        }
                        // Technician details appear once the order has been taken, that is, at
                        // status 2 or 3.
                        if (data.getStatus() > 1) {
                            layoutTechnician.setVisibility(View.VISIBLE);
                        } else {
                            layoutTechnician.setVisibility(View.GONE);
                        }
                        tvStatus.setText(data.getStatusStr());
                        switch (data.getStatus()) {
                            case 1:
                                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_status_red));
                                break;
                            case 2:
                                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_status_yellow));
                                break;
                            case 3:
                                tvStatus.setTextColor(ContextCompat.getColor(context, R.color.text_status_green));
                                break;
                        }
                        tvName.setText(data.getName());
                        tvAppointTime.setText(data.getAppointTime());
                        tvPhone.setText(data.getPhone());
                        tvTime.setText(data.getCreated_at());
                        tvLocation.setText(data.getAddress());
                        tvCarModel.setText(data.getModelName());
                        tvLicence.setText(data.getLicence());
                        tvFault.setText(data.getFaultName());
                        tvContent.setText(data.getContent());
                        tvTechnician.setText(data.getTechnician());
                        tvTechnicianPhone.setText(data.getTechnicianPhone());
                        // Replacing the contents in place keeps the adapter bound to the same
                        // list, so notifyDataSetChanged is enough to redraw the grid.
                        dataList.clear();
                        dataList.addAll(Arrays.asList(data.getImgs()));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                    }
                });
    }

    /**
     * Loads technicians for the current user's tech-center flag and shows them in a fixed-size
     * picker. Confirming with one technician checked sends status 2 with that technician's id.
     */
    private void showSelectTechnician() {
        Map<String, String> param = new HashMap(16);
        param.put("isTechCenter", UserHelper.getUserInfo().getIsTechCenter() + "");
        ApiClient.request(DoorServiceDetailActivity.this, ApiFactory.create(CarApi.class).getTechnicianList(param),
                new RxModelSubscriber<List<TechnicianEntity>>() {
                    @Override
                    protected void onSuccess(List<TechnicianEntity> data) {
                        // Preselects the first technician so the user can confirm at once. An
                        // empty list still opens the dialog, and confirming then only shows the
                        // prompt toast.
                        if (data.size() > 0) {
                            data.get(0).setChecked(true);
                        }
                        Dialog dialog = DialogUtils.showCenterDialog(context, R.layout.dialog_select_technician);
                        ListView listView = dialog.findViewById(R.id.listView);
                        TextView tvSure = dialog.findViewById(R.id.tv_sure);
                        TextView tvExit = dialog.findViewById(R.id.tv_exit);
                        Window dialogWindow = dialog.getWindow();
                        WindowManager.LayoutParams params = dialogWindow.getAttributes();
                        // The dialog is 290 by 432 dp, converted to pixels for the window layout
                        // params.
                        params.width = DisplayUtils.dp2px(290f);
                        params.height = DisplayUtils.dp2px(432f);
                        dialogWindow.setAttributes(params);
                        SelectTechnicianAdapter adapter = new SelectTechnicianAdapter(context, data);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Keeps at most one row checked: every other row is cleared and
                                // the tapped row toggles. Tapping the already checked row
                                // therefore leaves nothing selected.
                                for (int i = 0; i < data.size(); i++) {
                                    if (i != position) {
                                        data.get(i).setChecked(false);
                                    } else {
                                        TechnicianEntity entity = data.get(position);
                                        entity.setChecked(!entity.isChecked());
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                        tvSure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String technicianId = "";
                                // Picks up the id of the checked technician; with single selection
                                // there is at most one match.
                                for (int i = 0; i < data.size(); i++) {
                                    if (data.get(i).isChecked()) {
                                        technicianId = data.get(i).getId();
                                    }
                                }
                                // An empty id means no row is checked, so the dialog stays open
                                // and shows a prompt.
                                if (TextUtils.isEmpty(technicianId)) {
                                    ToastUtils.showShort("请选择上门技师");
                                } else {
                                    dialog.dismiss();
                                    doUpdateStatusTask(2, technicianId);
                                }
                            }
                        });
                        tvExit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                    }
                });
    }

    /**
     * Asks for confirmation before changing the status. The message names the target status; for
     * example, 3 produces the "completed" label. On confirm, the order's current technician id is
     * sent unchanged.
     */
    private void showUpdateDialog(final int status) {
        String statusStr = "";
        switch (status) {
            case 1:
                break;
            case 2:
                statusStr = "已接单";
                break;
            case 3:
                statusStr = "已完成";
                break;
        }
        DialogUtils.showOkCancelDialog(context, "修改订单", "确定修改当前订单状态为" + statusStr + "吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        doUpdateStatusTask(status, entity.getTechnicianId());
                    }
                });
    }

    /**
     * Posts the new status and technician id for this order. On success it reloads the details,
     * which redraws the button for the new status; on failure it only shows a toast.
     */
    private void doUpdateStatusTask(int status, String technicianId) {
        Map<String, String> param = new HashMap(16);
        param.put("id", id);
        param.put("status", status + "");
        param.put("technicianId", technicianId);
        ApiClient.requestResult(ApiFactory.create(CarApi.class).updateDoorStatus(param), new RxResultSubscriber(context, true) {
            @Override
            protected void onSuccess(int code, String message) {
                ToastUtils.showShort("处理成功");
                requestInfoTask();
            }

            @Override
            protected void onFailure(int code, String message) {
                ToastUtils.showShort("处理失败，请稍后重试！");
            }
        });
    }

    /**
     * Looks up every view field in the inflated layout. A field stays null if its id is missing
     * from activity_door_service_detail.
     */
    private void bindView() {
        tvStatus = findViewById(R.id.tv_status);
        tvAppointTime = findViewById(R.id.tv_appoint_time);
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvTime = findViewById(R.id.tv_time);
        tvLocation = findViewById(R.id.tv_location);
        tvCarModel = findViewById(R.id.tv_car_model);
        tvLicence = findViewById(R.id.tv_licence);
        tvFault = findViewById(R.id.tv_fault);
        tvContent = findViewById(R.id.tv_content);
        btUpdateStatus = findViewById(R.id.bt_update_status);
        layoutStatus = findViewById(R.id.layout_status);
        mGridView = findViewById(R.id.gridView);
        tvTechnician = findViewById(R.id.tv_technician);
        tvTechnicianPhone = findViewById(R.id.tv_technician_phone);
        layoutTechnician = findViewById(R.id.layout_technician);
    }
}
