package com.u2020.sdk.x5;

public final class R {
  private R() {
  }

}
