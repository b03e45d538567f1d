// Stand-in of Fabric Loader's EnvType, not Fabric.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
