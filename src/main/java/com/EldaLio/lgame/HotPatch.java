/*
 * Loads a patch dex through a DexClassLoader whose parent is this class's loader. It then reads
 * dexElements from the pathList of both loaders by reflection and passes the patch elements first
 * to combineArray. The combined array is written back into the app loader. Class lookup walks
 * dexElements in order, so the patch's copy of a class wins, but only for classes not yet loaded.
 * Any failure is logged.
 */
package com.EldaLio.lgame;

import com.EldaLio.utils.LLog;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * 热修复：把补丁dex插到应用ClassLoader的dexElements最前面
 */
public class HotPatch {

    public static void inject(String dexPath) {
        try {
            ClassLoader pathLoader = HotPatch.class.getClassLoader();
            // The optimized output directory is the folder that holds the dex file.
            DexClassLoader dexLoader = new DexClassLoader(dexPath, new File(dexPath).getParent(), null, pathLoader);
            Class<?> baseDexClassLoader = Class.forName("dalvik.system.BaseDexClassLoader");
            Object pathList = ReflectUtil.getField(baseDexClassLoader, "pathList", pathLoader);
            Object patchPathList = ReflectUtil.getField(baseDexClassLoader, "pathList", dexLoader);
            Object appElements = ReflectUtil.getField(pathList.getClass(), "dexElements", pathList);
            Object patchElements = ReflectUtil.getField(patchPathList.getClass(), "dexElements", patchPathList);
            Object dexElements = ReflectUtil.combineArray(patchElements, appElements);
            ReflectUtil.setField(pathList.getClass(), "dexElements", pathList, dexElements);
        } catch (Throwable e) {
            LLog.e("补丁注入失败 ---> " + e);
        }
    }
}
