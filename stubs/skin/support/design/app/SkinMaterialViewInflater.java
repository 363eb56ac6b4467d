// Stand-in for skin-support (not served): view inflater registration; with no skin loaded the views inflate as usual.
package skin.support.design.app;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {
}
