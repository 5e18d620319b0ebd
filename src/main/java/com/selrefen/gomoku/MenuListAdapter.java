package com.selrefen.gomoku;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.selrefen.gomoku.datasource.PlayerHuman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the menu's lists (profiles, opponents, challenges, statistics): a picture, a name and a line of info.
 */
class MenuListAdapter extends SimpleAdapter {

	private static final String[] FROM = { "image", "name", "info" };
	private static final int[] TO = { R.id.listItemImage, R.id.listItemName, R.id.listItemInfo };
	private final List<Map<String, Object>> rows;

	MenuListAdapter(Context context, int layout) {
		this(context, new ArrayList<Map<String, Object>>(), layout);
	}

	private MenuListAdapter(Context context, List<Map<String, Object>> rows, int layout) {
		super(context, rows, layout, FROM, TO);
		this.rows = rows;
	}

	/**
	 * @param image drawable id or path of a picture file
	 */
	void add(Object image, String name, String info) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("image", image);
		row.put("name", name);
		row.put("info", info);
		rows.add(row);
	}

	// profilova fotka, nebo obrazek profilu kdyz fotka neni
	static Object picture(PlayerHuman human) {
		String path = human.getPicturePath();
		if (path == null || path.equals("")) return R.drawable.menu_profiles;
		return path;
	}
}
