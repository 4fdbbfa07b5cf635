/*
 * Runs a shop screen where the user browses four categories of avatar items, spends a stored peach
 * balance to buy them, and taps owned items to put them on or take them off a preview image.
 * setupViews builds one name-keyed map per category, collects six fixed item slots and shows
 * category 0. init refills those same six slots whenever the category changes or an outfit is
 * toggled. The balance, the worn image and the per-item purchase flags all live in SPUtils, so the
 * listeners read and write storage rather than fields. A tap on an unowned slot opens showDialog,
 * which either confirms a purchase or offers a way back home.
 */
package com.fenritec.school.fragment;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.fenritec.common.base.BaseFragment;
import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;
import com.fenritec.school.utils.Cloth;
import com.fenritec.school.utils.ClothItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Store extends BaseFragment {

    /**
     * Catalogue for each category, keyed by the item name that is also passed last to its Cloth;
     * init looks items up by these literal keys, so a renamed key yields null in its slot.
     */
    Map<String, Cloth> PropMap;
    Map<String, Cloth> JewelryMap;
    Map<String, Cloth> ClothMap;
    Map<String, Cloth> NewMap;
    TextView peach;
    ImageView right;
    ImageView left;
    ImageView add;
    ImageView subtract;
    ImageView cloth;
    ImageView jewelry;
    ImageView prop;
    ImageView newproduct;
    /**
     * The six item slots in layout order; init and setShoppingClick address them by index 0 to 5,
     * so the list must hold exactly six.
     */
    ArrayList<ClothItem> commodity;
    ImageView back;
    ImageView Monkey;
    /**
     * Read once during setup for the label only; purchases later read and write the stored value
     * directly.
     */
    int peachNum;
    /**
     * Selected category: 0 new products, 1 clothing, 2 jewelry, 3 props, matching the cases in
     * init.
     */
    int currentClassNum;

    @Override
    protected int getContentLayoutId() {
        return R.layout.store;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        commodity=new ArrayList<>();
        NewMap=new HashMap<>();
        ClothMap=new HashMap<>();
        JewelryMap=new HashMap<>();
        PropMap= new HashMap<>();
        jewelry = getView().findViewById(R.id.shipin);
        cloth = getView().findViewById(R.id.fushi);
        prop = getView().findViewById(R.id.daojv);
        newproduct = getView().findViewById(R.id.xinpin);
        back=getView().findViewById(R.id.imageViewStoreBack);
        peach = getView().findViewById(R.id.peachNum);
        Monkey = getView().findViewById(R.id.monkey);
        left = getView().findViewById(R.id.store_left);
        right=getView().findViewById(R.id.store_right);
        peachNum = SPUtils.getInstance().getInt("sp_store_peach");
        // A stored value of -1 is shown as 0 instead of a negative count.
        peach.setText(String.valueOf((peachNum==-1)?0:peachNum));
        commodity.add(getView().findViewById(R.id.object1));
        commodity.add(getView().findViewById(R.id.object2));
        commodity.add(getView().findViewById(R.id.object3));
        commodity.add(getView().findViewById(R.id.object4));
        commodity.add(getView().findViewById(R.id.object5));
        commodity.add(getView().findViewById(R.id.object6));
        // Each Cloth receives the SPUtils boolean stored under the item's own name, while the
        // listeners below track ownership under name + "has bought?".
        NewMap.put("drum",new Cloth(R.drawable.drummonkey, SPUtils.getInstance().getBoolean("drum"),R.drawable.drum,5,"drum"));
        NewMap.put("guitar",new Cloth(R.drawable.guitarmonkey, SPUtils.getInstance().getBoolean("guitar"),R.drawable.guitar,6,"guitar"));
        NewMap.put("microphone",new Cloth(R.drawable.microphonemonkey, SPUtils.getInstance().getBoolean("microphone"),R.drawable.microphone,10,"microphone"));
        ClothMap.put("armour",new Cloth(R.drawable.armourmonkey, SPUtils.getInstance().getBoolean("armour"),R.drawable.armour,3,"armour"));
        ClothMap.put("cloak",new Cloth(R.drawable.cloakmonkey, SPUtils.getInstance().getBoolean("cloak"),R.drawable.cloak,8,"cloak"));
        ClothMap.put("hupiqun",new Cloth(R.drawable.hupiqunmonkey, SPUtils.getInstance().getBoolean("hupiqun"),R.drawable.hupiqun,5,"hupiqun"));
        ClothMap.put("shirt",new Cloth(R.drawable.shirtmonkey, SPUtils.getInstance().getBoolean("shirt"),R.drawable.shirt,1,"shirt"));
        ClothMap.put("overalls",new Cloth(R.drawable.overallsmonkey,SPUtils.getInstance().getBoolean("overalls"),R.drawable.overalls,2,"overalls"));
        ClothMap.put("winter_jacket",new Cloth(R.drawable.tinterjacketmonkey,SPUtils.getInstance().getBoolean("winter_jacket"),R.drawable.winter_jacket,8,"winter_jacket"));
        JewelryMap.put("cudgel",new Cloth(R.drawable.cudgelmonkey,SPUtils.getInstance().getBoolean("cudgel"),R.drawable.cudgel,9,"cudgel"));
        JewelryMap.put("glasses",new Cloth(R.drawable.glassesmonkey,SPUtils.getInstance().getBoolean("glasses"),R.drawable.glasses,2,"glasses"));
        JewelryMap.put("hat",new Cloth(R.drawable.hatmonkey,SPUtils.getInstance().getBoolean("hat"),R.drawable.hat,4,"hat"));
        JewelryMap.put("hair_ring2",new Cloth(R.drawable.hair_ring2_and_monkey,SPUtils.getInstance().getBoolean("hair_ring2"),R.drawable.hair_ring2,5,"hair_ring2"));
        JewelryMap.put("ring1",new Cloth(R.drawable.ring1monkey,SPUtils.getInstance().getBoolean("ring1"),R.drawable.ring1,8,"ring1"));
        JewelryMap.put("tuinga",new Cloth(R.drawable.tuingamonkey,SPUtils.getInstance().getBoolean("tuinga"),R.drawable.tuinga,7,"tuinga"));
        PropMap.put("banana",new Cloth(R.drawable.bannanmonkey,SPUtils.getInstance().getBoolean("banana"),R.drawable.banana,6,"banana"));
        PropMap.put("book",new Cloth(R.drawable.bookmonkey,SPUtils.getInstance().getBoolean("book"),R.drawable.book,3,"book"));
        PropMap.put("cloud",new Cloth(R.drawable.cloudmonkey,SPUtils.getInstance().getBoolean("cloud"),R.drawable.cloud,5,"cloud"));
        PropMap.put("gold",new Cloth(R.drawable.goldmonkey,SPUtils.getInstance().getBoolean("gold"),R.drawable.gold,3,"gold"));
        PropMap.put("store_peach",new Cloth(R.drawable.peachmonkey,SPUtils.getInstance().getBoolean("store_peach"),R.drawable.store_peach,7,"store_peach"));
        PropMap.put("somersault_cloud",new Cloth(R.drawable.somersaultmonkey,SPUtils.getInstance().getBoolean("somersault_cloud"),R.drawable.somersault_cloud,4,"somersault_cloud"));
        // Starts on the new-products category, so slots 3 to 5 begin hidden.
        currentClassNum=0;
        init(0);
        // Restores the avatar image saved by the shopping listener, falling back to the plain
        // monkey when nothing is stored.
        Monkey.setImageResource(SPUtils.getInstance().getInt("monkey", R.drawable.store_monkey));
        setButtonClick();
        setShoppingClick();
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the shop by popping the navigation back stack rather than going to a
                // fixed destination.
                Navigation.findNavController(Store.this.getView()).popBackStack();
            }
        });
    }

    private void setButtonClick(){
        // One shared listener for the four category tabs that picks the category by comparing the
        // clicked view's id with each tab's id.
        OnClickListener b=new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==newproduct.getId()){
                    currentClassNum=0;
                    init(currentClassNum);
                }
                else if(v.getId()==cloth.getId()){
                    currentClassNum=1;
                    init(currentClassNum);
                }
                else if(v.getId()==jewelry.getId()){
                    currentClassNum=2;
                    init(currentClassNum);
                }
                else if(v.getId()==prop.getId()){
                    currentClassNum=3;
                    init(currentClassNum);
                }
            }
        };
        newproduct.setOnClickListener(b);
        cloth.setOnClickListener(b);
        jewelry.setOnClickListener(b);
        prop.setOnClickListener(b);
    }

    private void setShoppingClick(){
        OnClickListener shop = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because setShoppingClick attaches this listener only to the
                // ClothItem slots.
                ClothItem item = ((ClothItem)v);
                // Owned items toggle the worn outfit; unowned ones open the purchase dialog.
                if(SPUtils.getInstance().getBoolean(item.getAttribute().getName() + "has bought?")){
                    // Tapping an item already being worn restores the default monkey, so the same
                    // tap equips and then unequips; any other owned item replaces what is worn.
                    if(SPUtils.getInstance().getInt("monkey",R.drawable.store_monkey) != item.getAttribute().getMonk()){
                        Monkey.setImageResource(item.getAttribute().getMonk());
                        SPUtils.getInstance().put("monkey",item.getAttribute().getMonk());
                    }else{
                        Monkey.setImageResource(R.drawable.store_monkey);
                        SPUtils.getInstance().put("monkey",R.drawable.store_monkey);
                    }
                    // Re-renders the current category so the slots reflect the new avatar state.
                    init(currentClassNum);
                }else {
                    showDialog(item);
                }
            }
        };
        commodity.get(0).setOnClickListener(shop);
        commodity.get(1).setOnClickListener(shop);
        commodity.get(2).setOnClickListener(shop);
        commodity.get(3).setOnClickListener(shop);
        commodity.get(4).setOnClickListener(shop);
        commodity.get(5).setOnClickListener(shop);
    }

    /**
     * Fills the six slots for a category; an index outside 0 to 3 matches no case and leaves the
     * slots unchanged.
     */
    private void init(int index){
        switch (index){
            case 0:{
                commodity.get(0).setCloth(NewMap.get("drum"));
                commodity.get(1).setCloth(NewMap.get("guitar"));
                commodity.get(2).setCloth(NewMap.get("microphone"));
                // New products has only three items, so the last three slots are hidden; the other
                // cases make them visible again before filling them.
                commodity.get(3).setVisibility(View.INVISIBLE);
                commodity.get(4).setVisibility(View.INVISIBLE);
                commodity.get(5).setVisibility(View.INVISIBLE);
                break;
            }
            case 1:{
                commodity.get(3).setVisibility(View.VISIBLE);
                commodity.get(4).setVisibility(View.VISIBLE);
                commodity.get(5).setVisibility(View.VISIBLE);
                commodity.get(0).setCloth(ClothMap.get("armour"));
                commodity.get(1).setCloth(ClothMap.get("cloak"));
                commodity.get(2).setCloth(ClothMap.get("hupiqun"));
                commodity.get(3).setCloth(ClothMap.get("shirt"));
                commodity.get(4).setCloth(ClothMap.get("overalls"));
                commodity.get(5).setCloth(ClothMap.get("winter_jacket"));
                break;
            }
            case 2:{
                commodity.get(3).setVisibility(View.VISIBLE);
                commodity.get(4).setVisibility(View.VISIBLE);
                commodity.get(5).setVisibility(View.VISIBLE);
                commodity.get(0).setCloth(JewelryMap.get("cudgel"));
                commodity.get(1).setCloth(JewelryMap.get("glasses"));
                commodity.get(2).setCloth(JewelryMap.get("hat"));
                commodity.get(3).setCloth(JewelryMap.get("hair_ring2"));
                commodity.get(4).setCloth(JewelryMap.get("ring1"));
                commodity.get(5).setCloth(JewelryMap.get("tuinga"));
                break;
            }
            case 3:{
                commodity.get(3).setVisibility(View.VISIBLE);
                commodity.get(4).setVisibility(View.VISIBLE);
                commodity.get(5).setVisibility(View.VISIBLE);
                commodity.get(0).setCloth(PropMap.get("banana"));
                commodity.get(1).setCloth(PropMap.get("book"));
                commodity.get(2).setCloth(PropMap.get("cloud"));
                commodity.get(3).setCloth(PropMap.get("gold"));
                commodity.get(4).setCloth(PropMap.get("store_peach"));
                commodity.get(5).setCloth(PropMap.get("somersault_cloud"));
                break;
            }
        }
    }

    /**
     * Builds a two-button dialog whose texts and actions depend on whether the stored balance
     * covers the item's price.
     */
    public void showDialog(ClothItem item) {
        // The inflated view is the one whose title and buttons are filled in below, and it
        // replaces the dialog's content after show, so the earlier setContentView is superseded.
        View view = View.inflate(getContext(), R.layout.store_cantbuy, null);
        TextView title = view.findViewById(R.id.store_bac);
        TextView l = view.findViewById(R.id.store_left);
        TextView r = view.findViewById(R.id.store_right);
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.store_cantbuy);
        dialog.show();
        dialog.getWindow().setGravity(Gravity.DISPLAY_CLIP_HORIZONTAL);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(view);
        // Compares the stored balance, not the peachNum field; for example, a balance of 7 against
        // a price of 5 takes the purchase branch, while 4 takes the "not enough" branch.
        if(SPUtils.getInstance().getInt("sp_store_peach")>=item.getPrice()){
            title.setText("是否购买？");
            l.setText("确定");
            r.setText("取消");
            l.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a balance of 7 and a price of 5 this stores and shows 2; the value is
                    // read from storage again at tap time.
                    int newPeachNum=SPUtils.getInstance().getInt("sp_store_peach")-item.getPrice();
                    SPUtils.getInstance().put("sp_store_peach",newPeachNum);
                    TextView peach=getView().findViewById(R.id.peachNum);
                    peach.setText(String.valueOf(newPeachNum));
                    item.setBuy(true);
                    // Writes the flag that the shopping listener checks, so the next tap on this
                    // item equips it instead of reopening the dialog.
                    SPUtils.getInstance().put(item.getAttribute().getName()+"has bought?",true);
                    // Asks the slot to redraw itself after its bought state changes.
                    item.initCloth();
                    dialog.dismiss();
                }
            });
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else {
            // Balance too low: the left button goes home to earn more and the right one just
            // closes.
            title.setText("钻石不足，快去学习\n领取钻石吧！");
            l.setText("去学习");
            r.setText("再逛逛");
            l.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigates with the store-to-home action before dismissing the dialog.
                    Navigation.findNavController(getView()).navigate(R.id.action_store_to_homeFragment);
                    dialog.dismiss();
                }
            });
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // Set after both branches, this listener replaces whichever right-button handler was
        // attached above; in every case it only dismisses.
        r.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
