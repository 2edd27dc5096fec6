package com.topnav;

import com.ixvazo.ADActivity;

/**
 * A page of the home tab's bottom row, at the "url" extra.
 */
public class tiaoqingrunhua extends ADActivity {
}
