// Stand-in for react-native-cardview's package (com.kishanjvaghela.cardview): an empty ReactPackage, the library is not rebuilt.
package com.kishanjvaghela.cardview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNCardViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No view managers; the library's package registers its card view manager.
        return Collections.emptyList();
    }
}
