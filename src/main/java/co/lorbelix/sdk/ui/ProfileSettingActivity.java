/*
 * Runs a profile screen where the signed-in user edits a username and bio, picks a new profile
 * picture, and signs out. onCreate binds the views and hands the session profile to
 * updateWithProfile. updateWithProfile loads the avatar, fills the fields and subscribes to their
 * text changes. Those handlers record unsaved edits in userNameText and aboutMeText. Choosing Save
 * sends those edits as a patch and uploads any image that onActivityResult wrote to
 * cachedImageFile. All subscriptions share one CompositeSubscription, which onDestroy ends.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.UserPatch;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.util.PIcassoTargetExtended;
import co.lorbelix.sdk.util.UtilPicasso;
import co.lorbelix.sdk.views.RoundDrawable;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * actionBar and TAG are used here without a declaration, so they come from MCBaseActivity.
 */
public class ProfileSettingActivity extends MCBaseActivity {

     private ViewGroup contentContainer;

     EditText username;
     EditText aboutMe;
     private ImageView profileImg;
     private TextView email;
     private TextView  signout;
     View progressBar;

     /**
      * Pending username to send on Save; null means no change. It is set by the text handler and
      * reset by updateWithProfile.
      */
     String userNameText;
     /**
      * JPEG written by onActivityResult and uploaded on Save. It is deleted after a successful
      * upload or on back press.
      */
     File cachedImageFile;
     String aboutMeText;
     /**
      * Alias of this, used as the Context inside the anonymous listeners.
      */
     ProfileSettingActivity self;
     /**
      * Holds the two text-change subscriptions and every save request, so onDestroy can stop them
      * all at once.
      */
     private CompositeSubscription compositeSubscription;
     /**
      * Kept so updateWithProfile can remove the old handler before subscribing again. In RxJava 1,
      * remove also unsubscribes it, so repeated refreshes never stack handlers.
      */
     private Subscription usernameSubscription;
     private Subscription aboutMeSubscription;
     /**
      * Request code that ties startActivityForResult in profileListener to the matching case in
      * onActivityResult.
      */
     private final int RESULT_FROM_GET_PROFILE = 101;
     private MenuItem saveMenuItem;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_profile_setting);
          self = this;
          // Must exist before updateWithProfile adds subscriptions to it.
          compositeSubscription = new CompositeSubscription();
          userNameText = null;
          cachedImageFile = null;
          aboutMeText = null;
          username = (EditText) this.findViewById(R.id.idPSUsername);
          aboutMe = (EditText) this.findViewById(R.id.idPSAboutMe);
          signout = (TextView) this.findViewById(R.id.idSignout);
          signout.setOnClickListener(signoutListener);
          profileImg = (ImageView) findViewById(R.id.idProfileImg);
          profileImg.setOnClickListener(profileListener);
          email = (TextView) this.findViewById(R.id.idEmail);
          contentContainer = (ViewGroup) this.findViewById(R.id.idMXCntr);
          contentContainer.setVisibility(View.GONE);
          contentContainer.setEnabled(false);

          progressBar = this.findViewById(R.id.idProgressBar);
          progressBar.setVisibility(View.GONE);

          try {
               // Uses the activity's manifest label as the title. A lookup failure, such as a
               // missing component or label resource, is logged and the default title stays.
               String label = getResources().getString(getPackageManager().getActivityInfo(this.getComponentName(), 0).labelRes);
               actionBar.setTitle(label);
          } catch (Exception e) {
               Timber.e("", e.getMessage());
          }

          // updateWithProfile dereferences this profile right away, so the session must hold one
          // when the screen opens.
          Profile profile = LorbelixSDK.session().getProfile();

          updateWithProfile(profile);
     }

     /**
      * Fills the form from a profile and seeds the change tracking. It runs once on create and
      * again with the profile returned after a successful patch, which resets the tags to the
      * saved text.
      */
     final void updateWithProfile(Profile profile){
          final String profImgUrl = profile.getProfileImageUrl();
          // A null or empty URL skips loading, and the image view keeps its layout image.
          if (null != profImgUrl && profImgUrl.length() > 0) {
               // The target wraps profileImg, and get() returns that view in each callback below.
               UtilPicasso.into(getApplicationContext(), profImgUrl, "24x24",
                   R.drawable.ic_mcuser_profile, new PIcassoTargetExtended<ImageView>(profileImg) {
                                             @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                                  // The loaded bitmap is shown through a RoundDrawable
                                                  // rather than set directly.
                                                  RoundDrawable roundDrawable = new RoundDrawable(bitmap);
                                                  final ImageView imgV = get();
                                                  imgV.setImageDrawable(roundDrawable);
                                                  imgV.invalidate();
                                             }

                                             @Override public void onBitmapFailed(Drawable drawable) {
                                                  // With no error drawable, the default user icon is
                                                  // decoded and rounded, so a failed load still shows
                                                  // a round placeholder.
                                                  if (null == drawable) {
                                                       Bitmap bitmap = BitmapFactory.decodeResource(ProfileSettingActivity.this.getResources(), R.drawable.ic_mcuser_profile);
                                                       drawable = new RoundDrawable(bitmap);
                                                  }

                                                  final ImageView imgV = get();
                                                  imgV.setImageDrawable(drawable);
                                                  imgV.invalidate();
                                             }

                                             @Override public void onPrepareLoad(Drawable drawable) {
                                             }
                                        });
          }

          // The username and bio must be non-null here, since they seed the tags that the
          // change handlers compare against.
          final String userN = profile.getUsername();
          if (null != usernameSubscription) {
               compositeSubscription.remove(usernameSubscription);
          }
          // Text and tag are set before the new subscription exists. Its first emission then
          // equals the tag, which keeps the field black and leaves nothing pending.
          userNameText = null;
          username.setText(userN);
          username.setTextColor(ContextCompat.getColor(self ,R.color.black));
          username.setTag(userN);


          // The assignment inside add keeps the handle that the next updateWithProfile call
          // removes.
          compositeSubscription.add(usernameSubscription = RxTextView.textChanges(username)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<CharSequence>() {
              @Override
              public void call(CharSequence s) {
                   // A text-change stream emits the current text once on subscribe, so the first
                   // call sees the text stored in the tag and keeps the text black. The tag
                   // always holds the text of the previous emission; a different text marks
                   // the field red and records the text as pending. For example, "alice" is stored,
                   // and typing "alicex" emits a different text, so "alicex" becomes pending.
                   final int length = s.length();
                   final Object previousValue = username.getTag();

                   if (!s.toString().equals(previousValue)) {
                        username.setTextColor(ContextCompat.getColor(self, R.color.red));
                        userNameText = s.toString();
                   } else {
                        // An emission equal to the previous one leaves the pending
                        // text as it was, except that an empty field clears it so an empty
                        // username is never sent.
                        if (length < 1) {
                             userNameText = null;
                        } else {
                             username.setTextColor(ContextCompat.getColor(self, R.color.black));
                        }
                   }
                   // Because the tag follows every emission, returning to the saved text still
                   // counts as a change. For example, saved "alice", typed "alicex", then the x
                   // deleted: "alice" differs from "alicex", so the field stays red with "alice"
                   // pending.
                   username.setTag(s.toString());
              }
         }));

          // Email is shown in grey only, with no change tracking.
          final String emailStr = profile.getEmail();
         email.setText(emailStr);
         email.setTextColor(ContextCompat.getColor(self,R.color.grey));

          final String bio = profile.getBio();
          // Same reset-and-resubscribe sequence as the username, so the initial emission of the
          // saved bio matches its tag.
          if (null != aboutMeSubscription) {
               compositeSubscription.remove(aboutMeSubscription);
          }
          aboutMeText = null;
          aboutMe.setText(bio);
          aboutMe.setTag(bio);
          aboutMe.setTextColor(ContextCompat.getColor(self, R.color.black));


          compositeSubscription.add(aboutMeSubscription = RxTextView.textChanges(aboutMe)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<CharSequence>() {
                   @Override
                   public void call(CharSequence s) {
                        final int length = s.length();
                        final Object previousValue = aboutMe.getTag();

                        // Same rules as the username handler. Clearing a field emits "" unequal to
                        // the tag, so "" becomes pending, and Save then skips it.
                        if (!s.toString().equals(previousValue)) {
                             aboutMe.setTextColor(ContextCompat.getColor(self, R.color.red));
                             aboutMeText = s.toString();
                        } else {
                             if (length < 1) {
                                  aboutMeText = null;
                             } else {
                                  aboutMe.setTextColor(ContextCompat.getColor(self, R.color.black));
                             }
                        }
                        aboutMe.setTag(s.toString());
                   }
              }));

     }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
          // Reuses a generic menu and turns its first item into an always-visible Save action.
          getMenuInflater().inflate(R.menu.default_menu, menu);
          saveMenuItem = menu.findItem(R.id.idDefMenu1);
          saveMenuItem.setVisible(true);
          saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          saveMenuItem.setTitle(R.string.save);
          return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          int itemId = item.getItemId();
          boolean consume = true;
          if (itemId == R.id.idDefMenu1) {

               // Stays null when nothing non-empty is pending, so no patch request is made.
               UserPatch userPatch = null;

               // Only non-empty pending text is sent. For example, a bio cleared to "" leaves
               // aboutMeText as "", which fails this check, so no bio is sent.
               if (null != userNameText && userNameText.length() > 0) {
                    if (userPatch == null) {
                         userPatch = new UserPatch();
                    }
                    userPatch.setUsername(userNameText);
                    // Black is set before the request finishes. The error handler turns the field
                    // red again.
                    username.setTextColor(ContextCompat.getColor(self, R.color.black));
               }

               if (null != aboutMeText && aboutMeText.length() > 0) {
                    if (userPatch == null) {
                         userPatch = new UserPatch();
                    }
                    userPatch.setBio(aboutMeText);
                    aboutMe.setTextColor(ContextCompat.getColor(self, R.color.black));
               }

               if (null != userPatch) {
                    // The patch and the image upload share this one progress bar, and each handler
                    // hides it when its request ends.
                    progressBar.setVisibility(View.VISIBLE);

                    // The profile ID comes from the session profile, not from any profile returned
                    // earlier.
                    final String profileId = LorbelixSDK.session().getProfile().getProfileID();

                    rx.Observable<Profile> observable =
                        LorbelixSDK.session().patchUser(profileId, userPatch);

                    compositeSubscription.add(observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Profile>() {
                             @Override
                             public void call(Profile profile) {
                                  // Refilling from the returned profile clears the pending text
                                  // and reseeds the tags with the saved values.
                                  updateWithProfile(profile);
                                  progressBar.setVisibility(View.GONE);
                             }

                        }, new Action1<Throwable>() {
                             @Override
                             public void call(Throwable throwable) {
                                  // Pending values are left in place on failure, so pressing Save
                                  // again resends them.
                                  Timber.e(throwable, TAG);
                                  if (null != userNameText && userNameText.length() > 0) {
                                       username.setTextColor(ContextCompat.getColor(self, R.color.red));
                                  }
                                  if (null != aboutMeText && aboutMeText.length() > 0) {
                                       aboutMe.setTextColor(ContextCompat.getColor(self, R.color.red));
                                  }
                                  progressBar.setVisibility(View.GONE);
                             }
                        }));
               }

               // The upload does not depend on the patch and can run alongside it. It runs on the
               // IO scheduler and reports on the main thread.
               if (null != cachedImageFile) {
                    progressBar.setVisibility(View.VISIBLE);
                    compositeSubscription.add(LorbelixSDK.session().uploadProfilePicture(cachedImageFile, "image/jpg")
                        .getTask()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Profile>() {
                                        @Override
                                        public void call(Profile profile) {
                                             // After a successful upload the temp file is deleted
                                             // and the field cleared, so the next Save does not
                                             // upload it again. On failure the file stays for a
                                             // retry.
                                             if (null != cachedImageFile)  {
                                                  cachedImageFile.delete();
                                             }
                                             cachedImageFile = null;
                                             progressBar.setVisibility(View.GONE);
                                        }
                                   },
                            new Action1<Throwable>() {
                                 @Override
                                 public void call(Throwable throwable) {
                                      Timber.e(throwable, TAG);
                                      progressBar.setVisibility(View.GONE);
                                 }
                            }
                        ));
               }

          } else {
               // Any other item, such as home navigation, goes to the base activity.
               consume = super.onOptionsItemSelected(item);
          }

          return consume;
     }

     @Override
     protected void onResume() {
          super.onResume();
     }


     @Override
     public void onBackPressed() {

          // Leaving without saving discards the picked image file.
          if (null != cachedImageFile) {
               cachedImageFile.delete();
          }

          cachedImageFile = null;
          super.onBackPressed();
     }

     @Override
     protected void onDestroy() {
          // Stops the text-change subscriptions and any save requests still running.
          if (null != compositeSubscription) {
               compositeSubscription.unsubscribe();
          }

          super.onDestroy();
     }

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
     // A cancelled pick changes nothing and keeps any earlier picked file.
     if (resultCode == RESULT_CANCELED) {
          return;
     }

     switch (requestCode) {
          case RESULT_FROM_GET_PROFILE:
               // The picked content URI is decoded into a full bitmap and re-encoded as JPEG at
               // quality 100.
               Uri selectedImage = imageReturnedIntent.getData();
               try{
                    final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] byte_arr = stream.toByteArray();

                    // Writes to <external storage>/Android/data/<package>/temp/profile.jpg. Each
                    // pick uses the same name, so it overwrites the last.
                    File tmpDir = makeDir(self, "temp");
                    // When saveTo returns null, the preview below still changes, but nothing is
                    // uploaded on Save.
                    cachedImageFile = saveTo(byte_arr, new File(tmpDir, "profile.jpg"));
                    // The preview shows the plain bitmap, without the RoundDrawable used for
                    // loaded images.
                    profileImg.setImageBitmap(bitmap);

               }catch(Exception e){
                    Timber.e(e, TAG);
               }
               break;
          default:
               super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
     }
}

     View.OnClickListener signoutListener = new View.OnClickListener() {

          @Override
          public void onClick(View v) {
               // The session is logged out before the app's root activity starts. The extra flags
               // that the start came from this logout.
               LorbelixSDK.session().logout();
               Class appRootClass = LorbelixSDK.getAppRootClass();
               Intent intent = new Intent(ProfileSettingActivity.this, appRootClass);
               intent.putExtra("from.profile.setting.logout", true);
               startActivity(intent);
          }
     };

     View.OnClickListener profileListener = new View.OnClickListener() {

          @Override
          public void onClick(View v) {

               Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                   android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
               intent.addCategory(Intent.CATEGORY_OPENABLE);
               intent.setType("image/*");
               intent.putExtra("return-data", true);
               startActivityForResult(intent, RESULT_FROM_GET_PROFILE);
          }
     };


     /**
      * Save file.
      */
     public static File saveTo(byte[] byte_arr, File file) {
          // Returns the given file on success. It returns null for an empty array or any write
          // failure, which callers treat as "no file".
          FileOutputStream fos = null;
          try {
               long length = byte_arr.length;
               // An empty array returns before the stream opens, so no file is created.
               if (length < 1) {
                    return null;
               }

               fos = new FileOutputStream(file);
               fos.write(byte_arr, 0, byte_arr.length);
               fos.close();
          } catch (Exception e) {
               Timber.e(e, "");
               // Nulling the file turns the exception into a null result.
               file = null;
          } finally {
               // Closing again after the close in the try has no further effect on a
               // FileOutputStream. Closing here covers a write that threw.
               if (null != fos)
                    try {
                         fos.close();
                    } catch (Exception e) {
                         /* ignore */
                    }
          }
          return file;
     }


     /**
      * Builds <external storage>/Android/data/<package>/<name> and creates it with any missing
      * parents. It returns null on any failure.
      */
     public static File makeDir(Context appCtx, final String name) {
          File dir;
          try {
               String path = Environment.getExternalStorageDirectory().getPath();
               String packageName = appCtx.getPackageName();
               String fpath = path + "/Android/data/" + packageName + "/" + name;
               dir = new File(fpath);
               if (!dir.exists()) {
                    dir.mkdirs();
               }

               // The mkdirs result is ignored. This check catches both a failed creation and an
               // existing file at that path.
               if (!dir.isDirectory()) {
                    throw new Exception("Exception Not a directory.");
               }
          } catch (Exception e) {
               dir = null;
               Timber.e(e, "");
          }

          return dir;
     }
}
