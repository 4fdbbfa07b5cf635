/*
 * A store tile that inflates store_item into itself and shows one Cloth. setCloth stores the Cloth
 * and fills the views. After that, the price and take labels depend on two saved values: the
 * bought flag and the id of the outfit being worn. setCloth must come before getPrice, getBuy or
 * initCloth, which all read the stored Cloth.
 */
package com.fenritec.school.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.R;

public class ClothItem extends ConstraintLayout {
    TextView price;
    TextView take;
    ImageView cloth;
    Cloth attribute;
    NavController navController;

    public ClothItem(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly
        // once.
        this(context, null);
    }

    public ClothItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClothItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context) {
        // Passing this as root attaches the layout's children directly, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.store_item, this);
        cloth = findViewById(R.id.item_pic);
        price = findViewById(R.id.item_price);
        take = findViewById(R.id.take);
    }

    public void setCloth(Cloth cloth1) {
        this.attribute = cloth1;
        initCloth();
    }

    public void setNavController(NavController navController) {
        this.navController = navController;
    }

    public void initCloth() {
        cloth.setImageResource(attribute.getIcon());
        // Bought status is read from preferences, not from the Cloth's in-memory flag, so calling
        // initCloth again shows a purchase saved elsewhere.
        boolean status = SPUtils.getInstance().getBoolean(attribute.getName() + "has bought?");
        // A bought item shows no price and hides the diamond; INVISIBLE keeps its space, so the
        // layout does not shift.
        price.setText(status ? "" : String.valueOf(attribute.price));
        View diamond = findViewById(R.id.item_diamond);
        diamond.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
        if(status){
            take.setVisibility(View.VISIBLE);
            // The worn outfit id is saved under "monkey", defaulting to the plain store monkey
            // drawable. If it equals this cloth's monk id, the label offers to take it off;
            // otherwise it offers to put it on.
            int id = SPUtils.getInstance().getInt("monkey", R.drawable.store_monkey);
            if(id != attribute.getMonk())
                take.setText("穿上");
            else
                take.setText("脱下");
        } else{
            take.setVisibility(View.INVISIBLE);
        }
    }

    public Cloth getAttribute() {
        return attribute;
    }

    public void setAttribute(Cloth attribute) {
        this.attribute = attribute;
    }

    public int getPrice(){
        return attribute.price;
    }

    public boolean getBuy(){
        return attribute.getbuy();
    }

    public void setBuy(Boolean b){
        // Updates only the Cloth in memory; the tile's labels change only when initCloth runs
        // again.
        attribute.setbuy(b);
    }

    @Override
    public String toString() {
        return "ClothItem{" +
                "price=" + price +
                ", cloth=" + cloth +
                "attribute.toString()" + attribute.toString() +
                '}';
    }
}
