// Stand-in for the plug-in framework: base class of a module's commanders.
package cn.brivovia.genericframework.basic;

public abstract class GundamCommander {
}
