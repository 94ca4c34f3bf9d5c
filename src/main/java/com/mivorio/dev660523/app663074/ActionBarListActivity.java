/*
 * Abstract MivorioActivity base whose subclasses must handle adapter-view item clicks.
 */
package com.mivorio.dev660523.app663074;

import android.widget.AdapterView;

public abstract class ActionBarListActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

}
