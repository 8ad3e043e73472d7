// Replacement for the SDK library: what a pull-up from another app brought (passed through the
// framework). bizParams is serialized as its JSON text.
package cn.uc.gamesdk.lib.sdk.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PullUpInfo implements Serializable {
	public String bizId;
	public transient JsonObject bizParams;
	public String brandId;
	public String creator;
	public String from;
	public String pid;
	public String serviceTicket;

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(bizParams == null ? null : bizParams.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String json = (String) in.readObject();
		bizParams = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
	}

	@Override
	public String toString() {
		return "PullUpInfo{bizId=" + bizId + ", brandId=" + brandId + ", creator=" + creator + ", from=" + from
				+ ", pid=" + pid + ", bizParams=" + bizParams + "}";
	}
}
