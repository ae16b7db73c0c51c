package uk.co.senab.photoview;

public final class R {
  private R() {
    super();
  }

  public static final class dimen {
    private dimen() {
      super();
    }

    public static final int activity_horizontal_margin = 2131165333;
    public static final int activity_vertical_margin = 2131165334;
  }

  public static final class string {
    private string() {
      super();
    }

    public static final int hello_world = 2131821211;
  }
}
