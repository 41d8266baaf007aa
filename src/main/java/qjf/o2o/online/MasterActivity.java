/*
 * Shows the detail fragment of one master, which receives the master, an optional order id and a
 * FROM_ code for the screen that opened it. invoke packs these into the intent and onCreate reads
 * them back. When no order is given, the "order" extra is left out, so orderId is null.
 */
package qjf.o2o.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import qjf.o2o.model.Master;
import qjf.o2o.model.Order;
import qjf.o2o.online.fragment.MasterDetailFragment;

public class MasterActivity extends BaseActivity {

    private static final String TAG = MasterActivity.class.getName();
    /**
     * Origin codes passed through to MasterDetailFragment; MasterListActivity always uses
     * FROM_CATEGORY.
     */
    public static final int FROM_ORDER = 0;
    public static final int FROM_DETAIL = 1;
    public static final int FROM_MAP = 2;
    public static final int FROM_CATEGORY = 3;

    int mFrom;
    Master mMaster;
    String orderId;

    public static void invoke(Context ctx, Order order, Master master, int from) {
        Intent it = new Intent();
        it.setClass(ctx, MasterActivity.class);
        it.putExtra("master", master);
        it.putExtra("from", from);
        // Only the order id is stored, not the Order object; a null order leaves the extra out.
        if (order != null) {
            it.putExtra("order", order.getOrderId());
        }
        ctx.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        mMaster = (Master) getIntent().getSerializableExtra("master");
        orderId = getIntent().getStringExtra("order");
        // A missing "from" extra is read as FROM_MAP.
        mFrom = getIntent().getIntExtra("from", FROM_MAP);
        FragmentHelper.addFragment(getSupportFragmentManager(),
                MasterDetailFragment.newInstance(mMaster, orderId, mFrom),
                R.id.main_fragment, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
