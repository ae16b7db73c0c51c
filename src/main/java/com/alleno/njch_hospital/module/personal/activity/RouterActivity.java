/*
 * Shows no screen of its own. It starts SplashActivity only when ActivityUtils finds no
 * HomeActivity, then always finishes itself, so it never stays on the back stack.
 */
package com.alleno.njch_hospital.module.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alleno.njch_hospital.module.login.SplashActivity;
import com.alleno.njch_hospital.module.main.activity.HomeActivity;
import com.alleno.txutils.util.ActivityUtils;

public class RouterActivity  extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result means no HomeActivity is currently tracked.
        if (ActivityUtils.getInstance().findActivity(HomeActivity.class)==null){
            Intent intent =new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
