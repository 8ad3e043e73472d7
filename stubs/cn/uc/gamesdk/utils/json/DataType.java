// Replacement for the SDK library: JSON value types of @JsonableField.
package cn.uc.gamesdk.utils.json;

public enum DataType {
	INTEGER, OBJECT
}
