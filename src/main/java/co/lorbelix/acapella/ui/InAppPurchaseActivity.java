/*
 * Lists the products from PurchaseManager, one row each, and dims a row when its entitlement is
 * already owned. Taps go to PurchaseClickListener. The purchase result arrives in
 * onActivityResult, which always ends the screen with the received result code.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.ProductInfo;
import co.lorbelix.acapella.util.PurchaseManager;

import java.util.List;

public class InAppPurchaseActivity extends AdActivity {
    @Bind(R.id.idInventories)
    ViewGroup list;

    @Bind(R.id.idProgressBar)
    View progressBar;
    private View.OnClickListener purchaseClickListener= new PurchaseClickListener(this);


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity=this;
        setContentView(R.layout.activity_inapp);
        ButterKnife.bind(this);
        progressBar.setVisibility(View.VISIBLE);
        // This call hides the progress bar at once and fills the product list synchronously.
        destroyFacebookBannerAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.clearSession();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds one row per product; a null product list leaves the list empty, and a row whose view
     * is null is skipped.
     */
    private void destroyFacebookBannerAd() {
        progressBar.setVisibility(View.GONE);

        List<ProductInfo> items=PurchaseManager.getInstance().getProducts();
        if(items!=null){
            for(ProductInfo s:items){
                View view=createInventoryView(s);
                if(view!=null){
                    list.addView(view);
                }
            }
            list.invalidate();
        }
    }


    /**
     * Ownership is decided by substring of the sku: "3_minutes" checks hasThreeMinutes,
     * "remove_ads" checks isAdFree, and any other sku counts as not owned. The title is the
     * description up to its first "(", so "Remove Ads (Acapella)" becomes "Remove Ads ". Each row
     * is tagged with its sku and takes the product code as its view id.
     */
    private View createInventoryView(ProductInfo itemInfo) {
        boolean owned=false;
        View child=getLayoutInflater().inflate(R.layout.item_inapp_inventory, null);
        if(child!=null){
            if (itemInfo.sku.contains("3_minutes")) {
                owned = Purchases.Entitlements.hasThreeMinutes();
            } else if (itemInfo.sku.contains("remove_ads")) {
                owned = Purchases.Entitlements.isAdFree();
            }
            TextView acquired=(TextView)child.findViewById(R.id.idTitle);
            if(acquired!=null){
                String[] splits=itemInfo.description.split("\\(");
                acquired.setText((splits[0]!=null)?splits[0]:"");
            }
            TextView price=(TextView)child.findViewById(R.id.idPrices);
            if(price!=null){
                price.setText((owned) ? getResources().getString(R.string.owned) : itemInfo.price);
            }
            // An owned row is dimmed to 40% opacity and gets no click listener, so it cannot be
            // bought again.
            child.setClickable(!owned);
            child.setAlpha(owned ? 0.4f : 1.0f);
            child.setOnClickListener(!owned ? purchaseClickListener : null);
            child.setTag(itemInfo.sku);
            child.setId(new Integer(itemInfo.code));
        }
        return child;
    }


    /**
     * PurchaseManager gets the first chance at the result, and only results it does not handle
     * reach the superclass. Either way the screen finishes and passes resultCode back to its
     * caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PurchaseManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        setResult(resultCode);
        finish();
    }
}
