@ParametersAreNonnullByDefault
package com.u2020.sdk.okio;

import javax.annotation.ParametersAreNonnullByDefault;
