// Replacement for the SDK library: reads and sets the query parameters of a URL. Values are kept
// as given (a caller encodes them when needed); other parameters and the fragment stay as they are.
package cn.uc.gamesdk.utils.url;

import java.util.LinkedHashMap;
import java.util.Map;

public class URLEditor {
	private final String base;
	private final String fragment;
	private final Map<String, String> query = new LinkedHashMap<String, String>();

	private URLEditor(String base, String query, String fragment) {
		this.base = base;
		this.fragment = fragment;
		if (query != null && query.length() > 0) {
			for (String pair : query.split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				this.query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
	}

	/** Throws for a null url. */
	public static URLEditor forURL(String url) throws Exception {
		if (url == null) {
			throw new IllegalArgumentException("no url");
		}
		int hash = url.indexOf('#');
		String fragment = hash < 0 ? null : url.substring(hash + 1);
		String rest = hash < 0 ? url : url.substring(0, hash);
		int mark = rest.indexOf('?');
		return new URLEditor(mark < 0 ? rest : rest.substring(0, mark), mark < 0 ? null : rest.substring(mark + 1), fragment);
	}

	public URLEditor putQuery(String key, String value) {
		query.put(key, value == null ? "" : value);
		return this;
	}

	/** The parameter's value as it stands in the URL, or null. */
	public String getQuery(String key) {
		return query.get(key);
	}

	public String toURL() {
		StringBuilder url = new StringBuilder(base);
		char sep = '?';
		for (Map.Entry<String, String> e : query.entrySet()) {
			url.append(sep).append(e.getKey()).append('=').append(e.getValue());
			sep = '&';
		}
		if (fragment != null) {
			url.append('#').append(fragment);
		}
		return url.toString();
	}
}
