package com.ixvazo;

/**
 * The goods' own page (wangzhi) under its title.
 */
public class goodshowActivity extends ADActivity {
}
