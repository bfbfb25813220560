/*
 * Screen for editing watermark settings: the shot-on and shot-by texts, the mark type, a logo, two
 * corner alignments, text size, colour and typeface. onCreate binds the views in setView, then
 * init loads every stored value from StoredPreferencesValue into fields and mirrors them into the
 * labels, then clicklistner wires the dialogs and panels that change those fields. The logo and
 * typeface choices are written to preferences as soon as they are picked. Every other change stays
 * in the fields until save() writes them all. Back and the done icon both route through a
 * Yes/No/Cancel dialog. onResume shows or hides a banner ad based on stored consent and online
 * state.
 */
package com.garrilio.shotoncamgallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.shotoncamgallery.Adapter.LogoAdapter;
import com.garrilio.shotoncamgallery.Adapter.SingleRecyclerViewAdapter;
import com.garrilio.shotoncamgallery.utils.ImageUtils;
import com.garrilio.shotoncamgallery.utils.RecyclerItemClickListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Most fields are working copies of settings: init fills them from preferences, the dialogs
 * overwrite them, and save() writes them back.
 */
public class AppSettingActivity extends AppCompatActivity {

    //Declaration
    RelativeLayout logo_layout, marktype_layout, shot_on_layout, shot_by_layout,watermark_alignment_layout,Time_text_alignment,size_layout,Color_layout,Typeface_layout;
    /**
     * Labels on the settings rows that show each current value; the dialogs update them together
     * with the matching field.
     */
    TextView txt_shotBy,txt_shoton,txt_align,txt_marktype,txt_size,txt_time_align,txt_typeface;
    RadioButton rb_model_watermark,rb_time_watermark,rb_model_time_watermark;
    RadioGroup mark_group;
    ImageView save,setting_logoicon;
    /**
     * These strings are the exact values stored in preferences, such as "TopLeft" or "SIZE XL",
     * and the alignment and size dialogs compare against them to pre-check a radio button.
     */
    String sShot_on,sPhote_by,markType,Align_watermark,Align_Time,Text_style,Text_size,Logo_title;
    Boolean autoMark;
    /**
     * Static handle for the shot-on/shot-by input dialog; its done button dismisses through this
     * field, so it always points at the most recently created input dialog.
     */
    public static AlertDialog dialog_showshowondialog;
    RelativeLayout color_indicatior;

    //logo item variable
    public static AlertDialog dialog_showlogolistdialog;
    private AssetManager assetManager;
    /**
     * Holds the decoded logo bitmaps; a bitmap's index equals its grid position in the logo
     * dialog.
     */
    ArrayList<Bitmap> arrayAlllogo = new ArrayList<>();
    Bitmap Logoicon;
    /**
     * Packed ARGB colour int, loaded from preferences and replaced on every colour-bar change.
     */
    int Text_color;
    /**
     * Loaded in setView and started on tapped rows and buttons; the handlers assume setView has
     * already run.
     */
    Animation pushanim;



    //Expadable layout
    ExpandableLayout expandable_layout_marktype,expandable_layout_colorseek;

    //Color Seek Bar
    ColorSeekBar text_color_seekbar;
    Handler handler;


    //Save button
    Boolean is_save=false;

    //------Code for banner ad fb-------
    RelativeLayout fb_ad_layout;
    AdView fb_banner_ad_view;
    /**
     * Static reference to the running screen, passed to the consent process and cleared in
     * onDestroy.
     */
    public static Activity app_settings_activity;
    //-----------------------------------

    private String markType_phone="Model watermark";
    private String markType_time="Time watermark";
    private String markType_both="Model and time";
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------

    //Called when app start and create
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, or the window would reject
        // the request.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen flag hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_setting);
        // Set before the views load so the ad consent code in onResume can use it.
        app_settings_activity=this;
        // Order matters: setView binds the views, init reads them to show stored values, and
        // clicklistner attaches listeners only after the initial radio state is set, so that state
        // does not fire the mark-type listener.
        setView();
        init();
        clicklistner();
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------

    //All Custom Methods
    private void init() {

        handler = new Handler();

        //-------------------------------------------------------Expandable layout listeners--------------------------------------------------------------------------------
        expandable_layout_colorseek.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                // Only logs the expansion state; the panels' content does not depend on it.
                Log.d("ExpandableLayout0", "State: " + state);
            }
        });

        expandable_layout_marktype.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction, int state) {
                Log.d("ExpandableLayout0", "State: " + state);
            }
        });

        //---------------------------------get string value from stored prefe-------------------------------------------

        //ShotOn shot by
        sShot_on=StoredPreferencesValue.getShotOnText("ShotOn",this);
        // Each getter takes the preference key used by the matching setter in save(); changing a
        // key here without changing it there would split the value.
        sPhote_by=StoredPreferencesValue.getShotByText("ShotBy",this);

        //get mark type
        markType= StoredPreferencesValue.getMarkType("MarkType", this);

        //get auto mark on watermark
        autoMark= StoredPreferencesValue.getautoMark("AutoMark", this);

        //get logo title
        Logo_title = StoredPreferencesValue.getLogoString("Logo",this);

        //get watermark alignment
        Align_watermark = StoredPreferencesValue.getWatermarkAlignString("watenark_alignment",this);

        //get time alignment
        Align_Time = StoredPreferencesValue.getTimeAlignString("time_alignment",this);

        //get Text typeface
        Text_style = StoredPreferencesValue.getTextTypeface("text_typeface",this);

        //get Text size
        Text_size=StoredPreferencesValue.getTextSize("size",this);

        //get Text Color
        Text_color=StoredPreferencesValue.getTextColor("color",this);

        //-------------------------------------------------------------------------------------------

        expandable_layout_marktype.collapse();
        // Both panels start closed whatever state the layout declares.
        expandable_layout_colorseek.collapse();

        // An empty stored logo means none was chosen: the default drawable is encoded to a string,
        // so Logo_title is never empty afterwards and save() will store the default.
        if(Logo_title.equals("")){
            Logo_title=ImageUtils.BitMapToString(BitmapFactory.decodeResource(getResources(),R.drawable.s01));
            // The bitmap shown comes from decoding the string, matching the path a stored logo
            // takes.
            Logoicon=ImageUtils.StringToBitMap(Logo_title);
            setting_logoicon.setImageBitmap(Logoicon);
        }else {
            Logoicon=ImageUtils.StringToBitMap(Logo_title);
            setting_logoicon.setImageBitmap(Logoicon);
        }

        //Setting text from preferences
        txt_shoton.setText(sShot_on);
        txt_shotBy.setText(sPhote_by);
        txt_align.setText(Align_watermark);
        txt_size.setText(Text_size);
        txt_time_align.setText(Align_Time);

        // The stored typeface value is a file name under assets/fonts, such as "VOX.TTF", which
        // gives "fonts/VOX.TTF".
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+Text_style);

        txt_typeface.setTypeface(typeface);
        // The indicator shows the stored colour behind it instead of tinting the label text.
        color_indicatior.setBackgroundColor(Text_color);

        //Checking the Mark_type Option
        if (markType.equals(markType_phone)) {
            // Checking a button programmatically here runs before clicklistner registers the group
            // listener, so txt_marktype keeps its layout text at start.
            rb_model_watermark.setChecked(true);
            rb_time_watermark.setChecked(false);
            rb_model_time_watermark.setChecked(false);
        } else if(markType.equals(markType_time)) {
            rb_model_watermark.setChecked(false);
            rb_time_watermark.setChecked(true);
            rb_model_time_watermark.setChecked(false);
        }else {

            rb_model_watermark.setChecked(false);
            rb_time_watermark.setChecked(false);
            rb_model_time_watermark.setChecked(true);
        }
    }

    //All Custom Click Listener is defined here
    private void clicklistner() {

        //click event for logo
        logo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row plays the push animation, then opens its editor; the animation does not
                // delay the dialog.
                v.startAnimation(pushanim);
                showlogodialog();
            }
        });


        //Click event for mark toggle
        marktype_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel open or closed; isShown reports whether the view and its
                // ancestors are visible.
                if (expandable_layout_marktype.isShown()) {
                    expandable_layout_marktype.collapse();
                }else {
                    expandable_layout_marktype.expand();
                }
            }
        });

        // Updates only the mark-type label; the stored mark type is chosen in save() from which
        // button is checked.
        mark_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = mark_group.findViewById(checkedId);
                // The index is the button's position among the group's children, so reordering the
                // layout changes which label appears; an index outside 0 to 2 leaves the label
                // unchanged.
                int index = mark_group.indexOfChild(radioButton);

                switch (index) {
                    case 0: // first button
                        txt_marktype.setText("Water");
                        break;
                    case 1: // second button
                        txt_marktype.setText("Time");
                        break;
                    case 2: // third button
                        txt_marktype.setText("both");
                        break;
                }
            }
        });


        //Click event for Shot On
        shot_on_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // The key picks the title, hint and target field inside edittextdialog.
                edittextdialog("ShotOn");
            }
        });

        //Click event for Shot By
        shot_by_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                edittextdialog("ShotBy");
            }
        });

        //Click event for Watermark Alignment
        watermark_alignment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                showWatermarkAlignmentDialog();
            }
        });

        //Click event for time watermark alignment
        Time_text_alignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                showTextAlignmentDialog();
            }
        });

        //Click event for textsize
        size_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                showSizeDialog();
            }
        });

        //Click event for Color
        Color_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandable_layout_colorseek.isShown()) {
                    expandable_layout_colorseek.collapse();
                }else {
                    expandable_layout_colorseek.expand();
                }
            }
        });

        //Click event for textTypeface
        Typeface_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                openCustomFontDialog();
            }
        });

        // The colour bar has no row click; it is set up here so its listener exists before the
        // panel is first expanded.
        text_color_Seekbar_method();

        //Save button click event
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // The done icon asks for confirmation instead of saving directly, the same as the
                // back key.
                SaveDialog();
            }
        });

    }

    //Setting All views from UI
    private void setView() {

        //push animation
        pushanim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        //All RL
        logo_layout=findViewById(R.id.logo_layout);
        // Every view id below must exist in activity_app_setting, or later calls on these fields
        // fail.
        marktype_layout=findViewById(R.id.marktype_layout);
        shot_on_layout=findViewById(R.id.shot_on_layout);
        shot_by_layout=findViewById(R.id.shot_by_layout);
        watermark_alignment_layout=findViewById(R.id.alignment_layout);
        Time_text_alignment=findViewById(R.id.time_alignment_layout);
        size_layout=findViewById(R.id.size_layout);
        Color_layout=findViewById(R.id.color_layout);
        Typeface_layout=findViewById(R.id.Typface_layout);



        //RB
        rb_model_watermark=findViewById(R.id.rb_model_watermark);
        rb_time_watermark=findViewById(R.id.rb_time_watermark);
        rb_model_time_watermark=findViewById(R.id.rb_model_time_watermark);

        //All textview
        txt_marktype=findViewById(R.id.txt_marktype);
        txt_shotBy=findViewById(R.id.txt_shotBy);
        txt_shoton=findViewById(R.id.txt_shotOn);
        txt_time_align=findViewById(R.id.time_txt_alignment);
        txt_align=findViewById(R.id.txt_alignment);
        txt_size=findViewById(R.id.txt_size);
        txt_typeface=findViewById(R.id.txt_typface);

        //setting logo
        setting_logoicon=findViewById(R.id.setting_logoicon);

        mark_group=findViewById(R.id.mark_group);

        // The done icon in the toolbar is the save button.
        save=findViewById(R.id.img_done);

        //color indicator
        color_indicatior=findViewById(R.id.color_indicator);

        //------------------expandable_layout-----------------
        expandable_layout_marktype = findViewById(R.id.expandable_layout_marktype);
        // The two panels hold the mark-type radio group and the colour bar.
        expandable_layout_colorseek = findViewById(R.id.expandable_layout_colorseek);

        //-----------------COLOR INDICATOR---------------------

        text_color_seekbar = findViewById(R.id.text_color_seekbar);


    }

    //Loading the logo bitmaps from the assets
    private void gridItem() {
        // The list is rebuilt from assets/shapes every time the dialog opens, in the order
        // assetManager.list returns. The index in arrayAlllogo is the adapter position used by the
        // item click in showlogodialog. On IOException the list keeps only the bitmaps decoded
        // before the failure.
        arrayAlllogo = new ArrayList<>();
        if (arrayAlllogo.size() > 0) {
            arrayAlllogo.clear();
        }
        // Reused for each decoded file; only the list keeps the results.
        Bitmap bitmap = null;

        try {

            // Files come from the APK's assets, not from device storage.
            assetManager = this.getAssets();
            // Returns the file names inside assets/shapes; an empty folder leaves the grid empty.
            String[] files = assetManager.list("shapes");
            for (int i = 0; i < files.length; i++) {
                // Each file is opened by joining the folder and name, for example "shapes/" plus
                // the listed name.
                InputStream istr = assetManager.open("shapes/" + files[i]);
                // BitmapFactory returns null for data it cannot decode, and that null is still
                // added, which keeps positions in step with the file list.
                bitmap = BitmapFactory.decodeStream(istr);
                // The stream is closed after each decode; an exception from open or close ends the
                // loop at that file.
                istr.close();
                arrayAlllogo.add(bitmap);


            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //Create dialog for showing the different logos
    public void showlogodialog() {
        // Inflated with a null parent because the dialog supplies the window; the builder is given
        // the view below.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_showlogolist, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        builder.setView(view);

        // Must run before the adapter is built, because the adapter receives this list instance.
        gridItem();
        RecyclerView rv_logo = view.findViewById(R.id.rv_logo);
        TextView dialogTitle=view.findViewById(R.id.dialogTitle);
        String title="Logo List";

        // The title passes through Html.fromHtml, so any markup in it would be rendered.
        dialogTitle.setText(Html.fromHtml(title));

        LogoAdapter logoAdapter = new LogoAdapter(this, arrayAlllogo);

        // Logos are laid out three to a row.
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);

        rv_logo.setHasFixedSize(true);
        rv_logo.setLayoutManager(mGridLayoutManager);
        rv_logo.setAdapter(logoAdapter);

        rv_logo.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_logo, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // dialog_showlogolistdialog is assigned below, before show(), so it is set by the
                // time an item can be tapped.
                dialog_showlogolistdialog.dismiss();

                // The grid position indexes arrayAlllogo directly, for example tapping the fourth
                // tile picks index 3.
                Logoicon=arrayAlllogo.get(position);

                // The bitmap is turned into a string because the preference stores the logo as
                // text.
                Logo_title=ImageUtils.BitMapToString(Logoicon);

                // Written at once, not on save, so choosing No in the save dialog keeps the new
                // logo.
                StoredPreferencesValue.setLogoString("Logo",Logo_title,AppSettingActivity.this);

                setting_logoicon.setImageBitmap(Logoicon);
            }

            @Override public void onItemLongClick(View view, int position) {
            }
        }));

        // Created after the item listener so a tap can reach the shown dialog through this field.
        dialog_showlogolistdialog = builder.create();

        dialog_showlogolistdialog.show();

    }

    //Method for create dialog for text style
    private void openCustomFontDialog()
    {

        // Each name must match a file in assets/fonts; the array index is the adapter position
        // used when a row is tapped.
        final String[] fonts = {"abeatbyKaiRegular.otf","ABNORMAL.ttf","Amble-Bold.ttf","Brushstrike trial.ttf","d-la-cruz-font.ttf","GeorginaDemo-Regular.ttf",
                "Jack Frost.otf", "Lobster_1.3.otf", "MarketingScript-Inline.ttf","Nexa Bold.otf","OCR-b__.ttf","RemachineScript_Personal_Use.ttf",
                "Roboto-Bold.ttf","SF Slapstick Comic Oblique.ttf","Smart Talk.ttf","Sugar & Vinegar.ttf","TALLDECO.TTF","TektonPro-Bold.otf",
                "THUG__.TTF","TrajanPro3-Bold.otf","tt0371m.ttf","usuzi.ttf","Velvet Heart Font.ttf","Viga-Regular.ttf","VOX.TTF","Wisdom Script AJ.otf"};

        LayoutInflater li = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialog_font_list, null, false);

        // Built as a plain Dialog so the layout's own done icon closes it.
        final Dialog listDialog = new Dialog(this, R.style.TransparentDialog);

        listDialog.setContentView(v);
        // Back or an outside tap closes the dialog without running the done handler.
        listDialog.setCancelable(true);



        RecyclerView recyclerView=v.findViewById(R.id.rv_font);
        ImageView imageView=v.findViewById(R.id.done);
        // The adapter gets the same array, so its rows and the fonts indexes stay aligned.
        SingleRecyclerViewAdapter mAdapter = new SingleRecyclerViewAdapter(this,fonts);

        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter.setOnItemClickListener(new SingleRecyclerViewAdapter.SingleClickListener() {
            @Override
            public void onItemClickListener(int pos, View view) {

                // Tells the adapter a row was picked so it can update its selected state.
                mAdapter.selectedItem();

                // The field changes on every tap, before done; if the dialog is then closed by
                // back, the tapped font stays in Text_style and save() writes it later.
                Text_style=fonts[pos];
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // Applies the chosen font to the preview label, loaded from assets/fonts the same
                // way as in init.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/"+Text_style);
                txt_typeface.setTypeface(typeface);
                // Stored immediately; with no row tapped this stores the previous font again.
                StoredPreferencesValue.setTextTypeface("text_typeface",Text_style,AppSettingActivity.this);
                listDialog.dismiss();
            }
        });

        listDialog.show();
    }

    //Create dialog for Info other then Mark Type
    public void edittextdialog(String txt) {
        // Shared by the shot-on and shot-by rows; txt selects which one is edited.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_addtext, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        builder.setView(view);

        TextView dialogTitle = view.findViewById(R.id.dialogTitle);
        EditText userInputDialogEditText = view.findViewById(R.id.userInputDialog);

        //Checking the Shott type
        switch (txt) {
            // A key other than the two cases leaves the title and field at their layout defaults.
            case "ShotOn":
                dialogTitle.setText("Shot On");
                userInputDialogEditText.setHint("Device Name");
                // Plain text input; the current value is prefilled so an unchanged done keeps it.
                userInputDialogEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                userInputDialogEditText.setText(sShot_on);
                break;

            case "ShotBy":
                dialogTitle.setText("Shot By");
                userInputDialogEditText.setHint("Name Of Photographer");
                userInputDialogEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                userInputDialogEditText.setText(sPhote_by);
                break;
        }


        ImageView imgDone = view.findViewById(R.id.done);
        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // The entered text is taken as typed, including an empty string.
                String userInputText = userInputDialogEditText.getText().toString();

                // Updates the label and field only; the value reaches preferences only through
                // save().
                switch (txt) {
                    case "ShotBy":
                        txt_shotBy.setText(userInputText);
                        sPhote_by = userInputText;
                        break;

                    case "ShotOn":
                        txt_shoton.setText(userInputText);
                        sShot_on = userInputText;
                        break;
                }
                // Dismissed via the static field, set just below before the dialog can be shown.
                dialog_showshowondialog.dismiss();
            }
        });

        dialog_showshowondialog = builder.create();

        dialog_showshowondialog.show();
    }

    //Color Seek Bar
    public void text_color_Seekbar_method() {
        // Starts the bar at the stored colour so the indicator and bar agree.
        text_color_seekbar.setColor(Text_color);

        // The init-done callback is registered with an empty body.
        text_color_seekbar.setOnInitDoneListener(new ColorSeekBar.OnInitDoneListener() {
            @Override
            public void done() {
            }
        });

        text_color_seekbar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                // The colour is read back from the bar rather than from the color argument; either
                // way it stays in memory until save().
                Text_color= text_color_seekbar.getColor();
                color_indicatior.setBackgroundColor(Text_color);
            }
        });
    }

    //Method for create watermark Alignment Dialog
    private void showWatermarkAlignmentDialog(){

        // The alignment dialog is rebuilt on each open, so nothing carries over from a previous
        // visit.
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The same layout serves the watermark and the time alignment dialogs.
        dialog.setContentView(R.layout.dialog_align_radiobutton);

        RadioGroup RG=dialog.findViewById(R.id.radio_group);
        RadioButton rb_top_left=dialog.findViewById(R.id.Rb_topleft);
        RadioButton rb_top_right=dialog.findViewById(R.id.Rb_topright);
        RadioButton rb_bot_left=dialog.findViewById(R.id.Rb_bottomleft);
        RadioButton rb_bot_right=dialog.findViewById(R.id.Rb_bottomright);
        ImageView radio_done=dialog.findViewById(R.id.radio_done);

        // Reloading from preferences replaces any unsaved choice made earlier, so the buttons show
        // the stored value while txt_align may still show the unsaved one.
        Align_watermark=StoredPreferencesValue.getWatermarkAlignString("watenark_alignment",this);

        // A stored value other than the four corners leaves every button unchecked.
        switch (Align_watermark) {
            case "TopLeft":
                rb_top_left.setChecked(true);
                rb_top_right.setChecked(false);
                rb_bot_left.setChecked(false);
                rb_bot_right.setChecked(false);
                break;
            case "TopRight":
                rb_top_left.setChecked(false);
                rb_top_right.setChecked(true);
                rb_bot_left.setChecked(false);
                rb_bot_right.setChecked(false);
                break;
            case "BottomLeft":
                rb_top_left.setChecked(false);
                rb_top_right.setChecked(false);
                rb_bot_left.setChecked(true);
                rb_bot_right.setChecked(false);
                break;
            case "BottomRight":
                rb_top_left.setChecked(false);
                rb_top_right.setChecked(false);
                rb_bot_left.setChecked(false);
                rb_bot_right.setChecked(true);
                break;
        }

        radio_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // If no button is checked the id is -1, no case matches and the field keeps its
                // value.
                switch (RG.getCheckedRadioButtonId()){
                    case R.id.Rb_topleft:
                        Align_watermark="TopLeft";
                        break;
                    case R.id.Rb_topright:
                        Align_watermark="TopRight";
                        break;
                    case R.id.Rb_bottomleft:
                        Align_watermark="BottomLeft";
                        break;
                    case R.id.Rb_bottomright:
                        Align_watermark="BottomRight";
                        break;
                }
                // The label changes now; preferences change only in save().
                txt_align.setText(Align_watermark);
                // cancel closes the dialog the same way the back key would.
                dialog.cancel();
            }
        });
        dialog.show();

    }

    //Method for create time Alignment Dialog
    private void showTextAlignmentDialog(){
        // Same pattern as the watermark alignment dialog, but for the time text's corner.
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_align_radiobutton);

        RadioGroup RG=dialog.findViewById(R.id.radio_group);
        RadioButton rb_top_left=dialog.findViewById(R.id.Rb_topleft);
        RadioButton rb_top_right=dialog.findViewById(R.id.Rb_topright);
        RadioButton rb_bot_left=dialog.findViewById(R.id.Rb_bottomleft);
        RadioButton rb_bot_right=dialog.findViewById(R.id.Rb_bottomright);
        ImageView radio_done=dialog.findViewById(R.id.radio_done);

        // The stored time alignment replaces any unsaved choice each time the dialog opens.
        Align_Time=StoredPreferencesValue.getTimeAlignString("time_alignment",this);

        // Unknown stored values leave all four buttons unchecked.
        switch (Align_Time){
            case "TopLeft":
                rb_top_left.setChecked(true);
                rb_top_right.setChecked(false);
                rb_bot_left.setChecked(false);
                rb_bot_right.setChecked(false);
                break;
            case "TopRight":
                rb_top_left.setChecked(false);
                rb_top_right.setChecked(true);
                rb_bot_left.setChecked(false);
                rb_bot_right.setChecked(false);
                break;
            case "BottomLeft":
                rb_top_left.setChecked(false);
                rb_top_right.setChecked(false);
                rb_bot_left.setChecked(true);
                rb_bot_right.setChecked(false);
                break;
            case "BottomRight":
                rb_top_left.setChecked(false);
                rb_top_right.setChecked(false);
                rb_bot_left.setChecked(false);
                rb_bot_right.setChecked(true);
                break;
        }

        radio_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // No checked button gives -1, so Align_Time is left as loaded.
                switch (RG.getCheckedRadioButtonId()){
                    case R.id.Rb_topleft:
                        Align_Time="TopLeft";
                        break;
                    case R.id.Rb_topright:
                        Align_Time="TopRight";
                        break;
                    case R.id.Rb_bottomleft:
                        Align_Time="BottomLeft";
                        break;
                    case R.id.Rb_bottomright:
                        Align_Time="BottomRight";
                        break;
                }
                // Only the label and field change; save() writes the value.
                txt_time_align.setText(Align_Time);
                dialog.cancel();
            }
        });
        dialog.show();

    }

    //Method for create text size Dialog
    private void showSizeDialog(){
        // Size choice dialog with five fixed steps, M through XXXL.
        Dialog dialog = new Dialog(this, R.style.TransparentDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_size_radiobutton);

        RadioGroup RG=dialog.findViewById(R.id.radio_group);
        RadioButton rb_m=dialog.findViewById(R.id.Rb_M);
        RadioButton rb_l=dialog.findViewById(R.id.Rb_L);
        RadioButton rb_xl=dialog.findViewById(R.id.Rb_XL);
        RadioButton rb_xxl=dialog.findViewById(R.id.Rb_XXL);
        RadioButton rb_xxxl=dialog.findViewById(R.id.Rb_XXXL);
        ImageView radio_done=dialog.findViewById(R.id.radio_done);

        // Reloaded from preferences, so an unsaved size from an earlier visit is replaced in the
        // field.
        Text_size=StoredPreferencesValue.getTextSize("size",this);

        // The stored value must match one of these exact labels, such as "SIZE XL", to pre-check a
        // button.
        switch (Text_size){
            case "SIZE M":
                rb_m.setChecked(true);
                rb_l.setChecked(false);
                rb_xl.setChecked(false);
                rb_xxl.setChecked(false);
                rb_xxxl.setChecked(false);
                break;
            case "SIZE L":
                rb_m.setChecked(false);
                rb_l.setChecked(true);
                rb_xl.setChecked(false);
                rb_xxl.setChecked(false);
                rb_xxxl.setChecked(false);
                break;
            case "SIZE XL":
                rb_m.setChecked(false);
                rb_l.setChecked(false);
                rb_xl.setChecked(true);
                rb_xxl.setChecked(false);
                rb_xxxl.setChecked(false);
                break;
            case "SIZE XXL":
                rb_m.setChecked(false);
                rb_l.setChecked(false);
                rb_xl.setChecked(false);
                rb_xxl.setChecked(true);
                rb_xxxl.setChecked(false);
                break;
            case "SIZE XXXL":
                rb_m.setChecked(false);
                rb_l.setChecked(false);
                rb_xl.setChecked(false);
                rb_xxl.setChecked(false);
                rb_xxxl.setChecked(true);
                break;
        }

        radio_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pushanim);
                // The checked id maps back to the same labels that are stored, keeping load and
                // save in step.
                switch (RG.getCheckedRadioButtonId()){
                    case R.id.Rb_M:
                        Text_size="SIZE M";
                        break;
                    case R.id.Rb_L:
                        Text_size="SIZE L";
                        break;
                    case R.id.Rb_XL:
                        Text_size="SIZE XL";
                        break;
                    case R.id.Rb_XXL:
                        Text_size="SIZE XXL";
                        break;
                    case R.id.Rb_XXXL:
                        Text_size="SIZE XXXL";
                        break;
                }
                // The stored string doubles as the label text.
                txt_size.setText(Text_size);
                dialog.cancel();
            }
        });
        dialog.show();

    }

    //Method for Saving required string
    public void save(){


        // The three branches write the same values and differ only in the mark-type string; if no
        // button is checked, nothing is written yet the rest of the method still runs.
        if (rb_time_watermark.isChecked()) {

            // The logo and typeface were already stored when picked; writing them again here keeps
            // all settings consistent in one pass.
            StoredPreferencesValue.setLogoString("Logo",Logo_title,this);

            StoredPreferencesValue.setMarkType("MarkType",markType_time,this);

            StoredPreferencesValue.setShotOnText("ShotOn",sShot_on,this);

            StoredPreferencesValue.setShotByText("ShotBy",sPhote_by,this);

            StoredPreferencesValue.setWatermarkAlignString("watenark_alignment",Align_watermark,this);

            StoredPreferencesValue.setTimeAlignString("time_alignment",Align_Time,this);

            StoredPreferencesValue.setTextSize("size",Text_size,this);

            // The colour is stored as the int taken from the colour bar.
            StoredPreferencesValue.setTextColor("color",Text_color,this);

            StoredPreferencesValue.setTextTypeface("text_typeface",Text_style,this);

        }else if(rb_model_watermark.isChecked()) {

            StoredPreferencesValue.setLogoString("Logo",Logo_title,this);

            StoredPreferencesValue.setMarkType("MarkType",markType_phone,this);

            StoredPreferencesValue.setShotOnText("ShotOn",sShot_on,this);

            StoredPreferencesValue.setShotByText("ShotBy",sPhote_by,this);

            StoredPreferencesValue.setWatermarkAlignString("watenark_alignment",Align_watermark,this);

            StoredPreferencesValue.setTimeAlignString("time_alignment",Align_Time,this);

            StoredPreferencesValue.setTextSize("size",Text_size,this);

            StoredPreferencesValue.setTextColor("color",Text_color,this);

            StoredPreferencesValue.setTextTypeface("text_typeface",Text_style,this);

        }
        else if(rb_model_time_watermark.isChecked()) {

            StoredPreferencesValue.setLogoString("Logo",Logo_title,this);

            StoredPreferencesValue.setMarkType("MarkType",markType_both,this);

            StoredPreferencesValue.setShotOnText("ShotOn",sShot_on,this);

            StoredPreferencesValue.setShotByText("ShotBy",sPhote_by,this);

            StoredPreferencesValue.setWatermarkAlignString("watenark_alignment",Align_watermark,this);

            StoredPreferencesValue.setTimeAlignString("time_alignment",Align_Time,this);

            StoredPreferencesValue.setTextSize("size",Text_size,this);

            StoredPreferencesValue.setTextColor("color",Text_color,this);

            StoredPreferencesValue.setTextTypeface("text_typeface",Text_style,this);

        }

        // Reread so the fields reflect what preferences now hold.
        sShot_on=StoredPreferencesValue.getShotOnText("ShotOn",this);
        sPhote_by=StoredPreferencesValue.getShotByText("ShotBy",this);
        markType= StoredPreferencesValue.getMarkType("MarkType", this);
        // Marks the screen as saved, which makes later back presses do nothing.
        is_save=true;

        Log.e("markType1",markType);
        GarriLioClass.ShowSuccessToast(this,"Successfully saved!");
        // Saving always ends by finishing the screen.
        BackScreen();

    }

    //Showing save dialog when you back from app screen
    @Override
    public void onBackPressed() {
        // The empty branch consumes the back press, because super.onBackPressed is never called.
        if (is_save) {

        } else {
            // An unsaved screen asks before leaving instead of closing at once.
            SaveDialog();
        }
    }

    //Craeting the Save dialog
    private void SaveDialog() {

        //Creating the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialog);
        builder.setTitle(R.string.app_name);
        // Not cancelable, so only the three buttons close it.
        builder.setCancelable(false);
        builder.setMessage("Do you want to save the settings content?");

        //Enabling yes button
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // save() already finishes the screen; the extra BackScreen and cancel calls follow
                // on the same finishing screen.
                save();

                BackScreen();

                dialog.cancel();
            }

        });

        // Cancel closes the prompt and keeps the screen open with the edits in memory.
        builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        //Enabling no button
        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // No leaves without writing the in-memory fields; the logo and typeface picked
                // earlier stay stored.
                BackScreen();

                dialog.cancel();

            }
        });

        //Create Dialog
        builder.create().show();
    }

    //Code of banner ad and consent
    @Override
    public void onResume()
    {
        // Any exception from super.onResume or the ad setup is caught and dropped, so the screen
        // keeps running without a banner.
        try {
            super.onResume();
            // Runs on every resume, so the banner is rebuilt each time the screen returns.
            AdMobConsent();
        } catch (Exception e) { String s=e.toString(); }
    }
    private void AdMobConsent() {
        // Ads are skipped and the container hidden when the remove-ads flag is set or the device
        // is offline.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
            if (GarriLioClass.isOnline(this)) {
                // Users flagged as EEA get a banner only after consent is recorded; otherwise the
                // consent process starts with the static screen reference.
                if (FastSave.getInstance().getBoolean("EEA_USER")) {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) { LoadFBBannerAd(); }
                    else { GarriLioClass.DoConsentProcess(this,app_settings_activity); }
                } else { LoadFBBannerAd(); }
            }
            else {
                // The container is looked up here because this path never runs LoadFBBannerAd,
                // which is where it is otherwise bound.
                fb_ad_layout = findViewById(R.id.ad_layout);
                fb_ad_layout.setVisibility(View.GONE);
            }
        }
        else {
            fb_ad_layout = findViewById(R.id.ad_layout);
            fb_ad_layout.setVisibility(View.GONE);
        }
    }
    private void LoadFBBannerAd() {
        // onResume can run many times, so any earlier banner is removed and destroyed before a new
        // one is created.
        if (fb_banner_ad_view!= null) { fb_ad_layout.removeView(fb_banner_ad_view); fb_banner_ad_view.destroy(); fb_banner_ad_view = null; }
        // A boolean resource chooses the banner height: 90 on tablets, 50 otherwise.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);
        // The banner uses the ad unit id kept in a helper class.
        fb_banner_ad_view = new AdView(this, GarriLioHelper.fb_banner_id, isTablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50);
        fb_ad_layout = findViewById(R.id.ad_layout);
        // Shown again in case an earlier offline or remove-ads resume hid it.
        fb_ad_layout.setVisibility(View.VISIBLE);
        fb_ad_layout.addView(fb_banner_ad_view);
        // Loading starts after the view is attached to the container.
        fb_banner_ad_view.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner's resources when the screen is destroyed.
        if (fb_banner_ad_view != null) { fb_banner_ad_view.destroy(); }
        // Cleared only when it still points to this screen, so a newer screen's reference is kept.
        if (app_settings_activity == this) { app_settings_activity = null; }
        super.onDestroy();
    }

    //Method for Back from current activity
    private void BackScreen() {
        // Closing is done only through finish; no result is returned to the caller.
        finish();
    }

}
