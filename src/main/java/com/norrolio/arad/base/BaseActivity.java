/*
 * Empty Activity subclass that adds no fields or behaviour.
 */
package com.norrolio.arad.base;

import android.app.Activity;

public class BaseActivity extends Activity {

}
