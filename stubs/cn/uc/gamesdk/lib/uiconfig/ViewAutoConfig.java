// Replacement for the SDK library: applies the uiconfig annotations of a UIConfigable view (on its
// class and on its view fields) to the view tree; a class-level @ViewConfig(name = "x.json") names an
// assets JSON whose sections, keyed by config name, override the annotation values.
package cn.uc.gamesdk.lib.uiconfig;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.uc.gamesdk.lib.res.SDkAssetResources;
import cn.uc.gamesdk.lib.ui.view.InputWidget;
import cn.uc.gamesdk.lib.uiconfig.annotations.ButtonConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.ImageViewConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.InputWidgetConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.TextConfig;
import cn.uc.gamesdk.lib.uiconfig.annotations.ViewConfig;
import cn.uc.gamesdk.lib.uiconfig.data.ConfigDataSource;
import cn.uc.gamesdk.utils.display.ResolutionUtil;
import cn.uc.gamesdk.utils.ui.DrawableLoader;
import cn.uc.gamesdk.utils.ui.ViewHelper;

public class ViewAutoConfig {
	@SuppressWarnings("unchecked")
	private static final Class<? extends Annotation>[] FIELD_CONFIGS = new Class[] { ViewConfig.class,
			TextConfig.class, ButtonConfig.class, ImageViewConfig.class, InputWidgetConfig.class };

	public static boolean isConfigurable(View view) {
		return view instanceof UIConfigable;
	}

	public static void apply(View view, SDkAssetResources resources, DrawableLoader loader) {
		if (!isConfigurable(view)) {
			return;
		}
		UIConfigable target = (UIConfigable) view;
		Map<String, Object> rootConf = null;
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = view.getClass(); c != null && View.class.isAssignableFrom(c); c = c.getSuperclass()) {
			ViewConfig vc = c.getAnnotation(ViewConfig.class);
			if (rootConf == null && vc != null) {
				rootConf = toMap(vc);
			}
			for (Field f : c.getDeclaredFields()) {
				fields.add(f);
			}
		}
		String rootName = rootConf == null ? "" : (String) rootConf.get("name");
		JSONObject overrides = rootName.endsWith(".json") ? readJson(resources, rootName) : null;
		if (rootConf != null) {
			applyTo(view, rootConf, loader);
		}
		for (Field f : fields) {
			for (Class<? extends Annotation> type : FIELD_CONFIGS) {
				Annotation a = f.getAnnotation(type);
				if (a == null) {
					continue;
				}
				Object child;
				try {
					f.setAccessible(true);
					child = f.get(view);
				} catch (IllegalAccessException e) {
					continue;
				}
				if (child instanceof View) {
					Map<String, Object> conf = toMap(a);
					String name = (String) conf.get("name");
					if (overrides != null && name.length() > 0) {
						merge(conf, overrides.optJSONObject(name));
					}
					applyTo((View) child, conf, loader);
					target.onChildApplied((View) child, new ConfigDataSource(name, conf));
				}
			}
		}
		target.onApplied(new ConfigDataSource(rootName, rootConf));
	}

	/** Annotation values by element name; nested annotations become nested maps. */
	private static Map<String, Object> toMap(Annotation a) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Method m : a.annotationType().getDeclaredMethods()) {
			try {
				Object v = m.invoke(a);
				map.put(m.getName(), v instanceof Annotation ? toMap((Annotation) v) : v);
			} catch (Exception e) {
				// 忽略无法读取的元素
			}
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> conf, JSONObject json) {
		if (json == null) {
			return;
		}
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			Object v = json.opt(key);
			if (conf.get(key) instanceof Map && v instanceof JSONObject) {
				merge((Map<String, Object>) conf.get(key), (JSONObject) v);
			} else {
				conf.put(key, v);
			}
		}
	}

	private static JSONObject readJson(SDkAssetResources resources, String name) {
		InputStream in = resources == null ? null : resources.getConfig(name);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static void applyTo(View v, Map<String, Object> c, DrawableLoader loader) {
		ViewGroup.LayoutParams lp = ViewHelper.ensureLayoutParams(v);
		lp.width = size(c, "width", lp.width);
		lp.height = size(c, "height", lp.height);
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
			mlp.setMargins(dp(c, "leftMargin", mlp.leftMargin), dp(c, "topMargin", mlp.topMargin),
					dp(c, "rightMargin", mlp.rightMargin), dp(c, "bottomMargin", mlp.bottomMargin));
		}
		Object weight = c.get("layoutWeight");
		if (lp instanceof LinearLayout.LayoutParams && weight instanceof Number && ((Number) weight).floatValue() >= 0) {
			((LinearLayout.LayoutParams) lp).weight = ((Number) weight).floatValue();
		}
		v.setLayoutParams(lp);
		v.setPadding(dp(c, "leftPadding", v.getPaddingLeft()), dp(c, "topPadding", v.getPaddingTop()),
				dp(c, "rightPadding", v.getPaddingRight()), dp(c, "bottomPadding", v.getPaddingBottom()));
		if (str(c, "bgNormalPath").length() > 0 && loader != null) {
			ViewHelper.setBackground(v, loader.load(str(c, "bgNormalPath"), str(c, "bgFocusPath")));
		}
		if (str(c, "bgColor").length() > 0) {
			v.setBackgroundColor(Color.parseColor(str(c, "bgColor")));
		}
		if (Boolean.FALSE.equals(c.get("visible"))) {
			v.setVisibility(View.GONE);
		}
		if (v instanceof TextView) {
			applyText((TextView) v, c, loader);
		}
		if (v instanceof ImageView && str(c, "src").length() > 0 && loader != null) {
			((ImageView) v).setImageDrawable(loader.load(str(c, "src")));
		}
		if (v instanceof InputWidget) {
			InputWidget w = (InputWidget) v;
			View[] parts = { w.mEditText, w.mCheckBox, w.mLabelTextView, w.mRightLabelTextView, w.mRightButton };
			String[] keys = { "inputEditTextConfig", "checkBoxConfig", "labelTextViewConfig", "rightLabelTextViewConfig",
					"rightButtonConfig" };
			for (int i = 0; i < parts.length; i++) {
				if (c.get(keys[i]) instanceof Map) {
					applyTo(parts[i], (Map<String, Object>) c.get(keys[i]), loader);
				}
			}
		}
	}

	private static void applyText(TextView t, Map<String, Object> c, DrawableLoader loader) {
		if (str(c, "text").length() > 0) {
			t.setText(str(c, "text"));
		}
		if (str(c, "hint").length() > 0) {
			t.setHint(str(c, "hint"));
		}
		if (str(c, "textColor").length() > 0) {
			int normal = Color.parseColor(str(c, "textColor"));
			if (str(c, "textPressColor").length() > 0) {
				int pressed = Color.parseColor(str(c, "textPressColor"));
				t.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
						new int[] { pressed, normal }));
			} else {
				t.setTextColor(normal);
			}
		}
		if (str(c, "hintTextColor").length() > 0) {
			t.setHintTextColor(Color.parseColor(str(c, "hintTextColor")));
		}
		if (num(c, "textSize") != ViewConfig.NONE) {
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP, num(c, "textSize"));
		}
		if (num(c, "inputType") != ViewConfig.NONE) {
			t.setInputType(num(c, "inputType"));
		}
		if (str(c, "icon").length() > 0 && loader != null) {
			Drawable icon = loader.load(str(c, "icon"));
			Drawable[] ds = new Drawable[4];
			int dir = num(c, "iconDirection");
			ds[dir >= 0 && dir < 4 ? dir : 0] = icon;
			t.setCompoundDrawablesWithIntrinsicBounds(ds[0], ds[1], ds[2], ds[3]);
			t.setCompoundDrawablePadding(dp(c, "iconPadding", t.getCompoundDrawablePadding()));
		}
	}

	private static String str(Map<String, Object> c, String key) {
		Object v = c.get(key);
		return v instanceof String ? (String) v : "";
	}

	private static int num(Map<String, Object> c, String key) {
		Object v = c.get(key);
		return v instanceof Number ? ((Number) v).intValue() : ViewConfig.NONE;
	}

	private static int dp(Map<String, Object> c, String key, int current) {
		int v = num(c, key);
		return v == ViewConfig.NONE ? current : ResolutionUtil.dip2Px(v);
	}

	/** -1/-2 stay match/wrap, other sizes are dp. */
	private static int size(Map<String, Object> c, String key, int current) {
		int v = num(c, key);
		return v == ViewConfig.NONE ? current : v < 0 ? v : ResolutionUtil.dip2Px(v);
	}
}
