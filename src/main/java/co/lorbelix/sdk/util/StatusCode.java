/*
 * HTTP status codes the code distinguishes, each carrying its numeric value.
 */
package co.lorbelix.sdk.util;

public enum StatusCode {
  CODE_200(200),
  CODE_201(201),
  CODE_400(400),
  CODE_404(404),
  CODE_409(409),
  CODE_415(415),
  CODE_416(416),
  CODE_500(500),
  CODE_503(503),
  CODE_NONE(0);

  private int value;

  StatusCode(int value) {
    this.value = value;
  }

  /**
   * Linear search over values(); an unlisted code such as 302 maps to CODE_NONE, as does 0.
   */
  public static StatusCode translate(int value) {
    StatusCode code = CODE_NONE;
    for (StatusCode one : StatusCode.values()) {
      if (one.value == value) {
        code = one;
        break;
      }
    }
    return code;
  }
}
