/*
 * Abstract listener base that carries a placement id; subclasses supply the float-icon callbacks.
 */
package ad.wrapper;

import com.dorvanor.sdk.BDAdvanceFloatIconListener;

abstract class FloatIconPlacement implements BDAdvanceFloatIconListener {
  private String placementId;

  public FloatIconPlacement(String placementId) {
    this.placementId = placementId;
  }

  public String getPlacementId() {
    return placementId;
  }
}
