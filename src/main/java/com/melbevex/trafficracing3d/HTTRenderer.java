/*
 * Builds and runs the 3D scene of a traffic racing game on the Rajawali engine. initScene runs
 * first and shows only the logo. init later parses the road, coin, car, gun, wheel and boost
 * models, and ends by calling Load2D to create the flat textured planes used for the HUD and
 * menus. Each frame and each touch is handed to the Group created in the constructor.
 * Accelerometer readings steer the Player while M.GameScreen is 2. gamereset and setVisible work
 * on every object that init and Load2D created, so they need loading to have finished.
 */
package com.melbevex.trafficracing3d;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

import org.rajawali3d.Object3D;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.loader.Loader3DSMax;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.textures.AlphaMapTexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.primitives.Plane;
import org.rajawali3d.renderer.RajawaliRenderer;

@SuppressLint("ClickableViewAccessibility")
public class HTTRenderer extends RajawaliRenderer implements View.OnTouchListener, SensorEventListener {
    /**
     * Static bitmap that CreateBanner turns into a scene plane, once it is non-null.
     */
    public static Bitmap bit_ExitAds;
    /**
     * Static, so it holds the activity passed to the most recent constructor call.
     */
    static Start mStart;
    int blast;
    boolean isLoad;
    Plane m2D_Achiv;
    Plane m2D_Arrow;
    /**
     * Three planes loaded from boost0.png to boost2.png, each raised to y 0.8.
     */
    Plane[] m2D_BEffect;
    Plane m2D_CBG;
    Plane m2D_DBar;
    Plane[] m2D_Dir;
    Plane m2D_Dis;
    Plane m2D_End;
    Plane[] m2D_Exit;
    Plane m2D_Fire;
    Plane m2D_HScore;
    Plane m2D_Kata;
    Plane m2D_Logo;
    Plane m2D_Map;
    Plane m2D_Meter;
    Plane m2D_back;
    Plane m2D_boost;
    Plane m2D_bullet;
    Plane m2D_buy;
    Plane m2D_carrier;
    Plane m2D_coin;
    Plane m2D_continue;
    Plane m2D_endless;
    /**
     * Index 0 comes from addPlan with color influence 0; index 1 comes from addPlan2, which keeps
     * the material's default color influence.
     */
    Plane[] m2D_fill;
    Plane m2D_fuel;
    Plane m2D_menu;
    Plane m2D_play;
    Plane m2D_score;
    Plane m2D_share;
    Plane m2D_shop;
    Plane m2D_text;
    Plane m2D_upgrade;
    Coin[] m3Coin;
    Object3D m3D_Gun;
    /**
     * Indexed [road kind][segment], five kinds with five segments each, all added to the scene.
     */
    Object3D[][] m3D_Road;
    Object3D m3D_Wheel;
    Object3D[] m3D_effect;
    /**
     * Four frames cut side by side from one sprite sheet; mBFire below is built the same way.
     */
    Bitmap[] mBBult;
    Bitmap[] mBFire;
    Bitmap mBlack;
    Bullate[] mBullate;
    int mEScore;
    AFont mFont;
    int mHScore;
    Hardle[] mHardle;
    DirectionalLight mLight;
    float mScore;
    Texture mTexFire;
    Plane mTex_Loading;
    Plane mTex_mAds;
    int mTotal;
    /**
     * One counter per road segment slot, so five entries; gamereset sets them all to zero.
     */
    int[] mkBG;
    int mkBGCH;
    /**
     * One loader is reused for every model, so each parse is followed by clear before the next
     * loader is built.
     */
    Loader3DSMax objParser;
    boolean addFree = false;
    boolean SingUpadate = false;
    /**
     * Five flags; nothing in this class sets them.
     */
    boolean[] mAchiUnlock = new boolean[5];
    int setFire = 4;
    int mCoin = 1;
    int ads = 0;
    Player mPlayer;
    Group root;
    private SensorManager mSensorManager;

    /**
     * The constructor throws ClassCastException unless the context is a Start. Player and Group
     * get this renderer here, before any scene object exists, so the model and plane fields stay
     * null until init runs.
     */
    public HTTRenderer(Context activity) {
        super(activity);
        mStart = (Start) activity;
        mPlayer = new Player(this);
        root = new Group(this);
    }

    protected void initScene() {
        // Touches on the activity's surface view go to onTouch, which hands them to root.
        mStart.mSurfaceView.setOnTouchListener(this);
        mSensorManager = (SensorManager) mStart.getSystemService(Context.SENSOR_SERVICE);
        // SENSOR_DELAY_FASTEST asks for accelerometer events at the highest rate the device
        // offers.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        m2D_Logo = addPlan("logo.png");
        m2D_Logo.setPosition(0.0d, 0.0d, 0.0d);
        getCurrentCamera().setFarPlane(1000.0f);
        mLight = new DirectionalLight(0.0f, -16.0f, -5.0f);
        mLight.setColor(1.0f, 1.0f, 1.0f);
        mLight.setPower(1.0f);
        getCurrentScene().addLight(mLight);
        getCurrentScene().setBackgroundColor(Color.WHITE);
        // The camera sits at z 24, and the logo plane is placed at the origin.
        getCurrentCamera().setPosition(0.0f, 0.0f, 24.0d);
    }

    /**
     * The whole load runs in one try block. An exception at any step silently stops the load,
     * leaves the remaining fields null, and skips Load2D.
     */
    void init() {
        int i;
        Bitmap bmp;
        Material mat;
        try {
            mBBult = new Bitmap[4];
            bmp = LoadImgfromAsset("bullet.png");
            for (i = 0; i < mBBult.length; i++) {
                // Frame i starts at x = (width / 4) * i. A 256-pixel-wide sheet gives 64-pixel
                // frames at x 0, 64, 128 and 192. Integer division drops any remainder, so at
                // width 258 the last two columns are never used.
                mBBult[i] = Bitmap.createBitmap(bmp, (bmp.getWidth() / 4) * i, 0, bmp.getWidth() / 4,
                        bmp.getHeight());
            }
            // After slicing, the bullet sheet is recycled; only the four frames are kept.
            bmp.recycle();
            mBFire = new Bitmap[4];
            bmp = LoadImgfromAsset("fire.png");
            for (i = 0; i < mBFire.length; i++) {
                mBFire[i] = Bitmap.createBitmap(bmp, (bmp.getWidth() / 4) * i, 0, bmp.getWidth() / 4,
                        bmp.getHeight());
            }
            mBlack = LoadImgfromAsset("black.png");
            m3D_Road = new Object3D[5][];
            for (int m = 0; m < m3D_Road.length; m++) {
                m3D_Road[m] = new Object3D[5];
                int ma = 0;
                while (ma < m3D_Road[m].length) {
                    // Only segment 0 of each kind is parsed from a model; the other four segments
                    // are cloned from it.
                    if (ma == 0) {
                        mat = new Material();
                        mat.setColorInfluence(1.0f);
                        mat.addTexture(new Texture("ring" + m, LoadImgfromAsset("bg" + m + ".png")));
                        // Kinds 0 to 2 add an alpha map on top of the bg texture. Kind 3 gets no
                        // alpha map. Kind 4 reaches the default branch and loads the forest model.
                        switch (m) {
                            case 0:
                                mat.addTexture(new AlphaMapTexture("alpha" + m, LoadImgfromAsset("bgal4.png")));
                                objParser = new Loader3DSMax(this, R.raw.beach);
                                break;
                            case 1:
                                mat.addTexture(new AlphaMapTexture("alpha" + m, LoadImgfromAsset("bgal1.png")));
                                objParser = new Loader3DSMax(this, R.raw.city);
                                break;
                            case 2:
                                mat.addTexture(new AlphaMapTexture("alpha" + m, LoadImgfromAsset("bgal2.png")));
                                objParser = new Loader3DSMax(this, R.raw.bridge);
                                break;
                            case 3:
                                objParser = new Loader3DSMax(this, R.raw.tunnel);
                                break;
                            default:
                                objParser = new Loader3DSMax(this, R.raw.forest);
                                break;
                        }
                        objParser.parse();
                        m3D_Road[m][ma] = objParser.getParsedObject();
                        m3D_Road[m][ma].setMaterial(mat);
                        m3D_Road[m][ma].setColor(Color.TRANSPARENT);
                        m3D_Road[m][ma].setScale(M.SCAL);
                        m3D_Road[m][ma].setRotation(0.0d, 0.0d, 90.0d);
                        objParser.clear();
                    } else {
                        // Cloning means each road kind's model is parsed once instead of five
                        // times.
                        m3D_Road[m][ma] = m3D_Road[m][0].clone(true);
                    }
                    // Segments are laid end to end along negative z. If M.SCAL * M.DIS were 10,
                    // segments 0 to 4 would sit at z 0, -10, -20, -30 and -40.
                    m3D_Road[m][ma].setPosition(0, 0,
                            -M.SCAL * M.DIS * ma);
                    getCurrentScene().addChild(m3D_Road[m][ma]);
                    ma++;
                }
            }
            // Sized from the segment count of road kind 0, which is 5.
            mkBG = new int[m3D_Road[0].length];
            m3Coin = new Coin[25];
            for (i = 0; i < m3Coin.length; i++) {
                m3Coin[i] = new Coin();
                if (i == 0) {
                    mat = new Material();
                    mat.addTexture(new Texture("abc" + i, LoadImgfromAsset("coin.png")));
                    objParser = new Loader3DSMax(this, R.raw.coin);
                    objParser.parse();
                    m3Coin[i].mObj = objParser.getParsedObject();
                    m3Coin[i].mObj.setMaterial(mat);
                    objParser.clear();
                } else {
                    m3Coin[i].mObj = m3Coin[0].mObj.clone(true);
                }
                m3Coin[i].mObj.setColor(Color.TRANSPARENT);
                m3Coin[i].mObj.setScale(0.035d);
                // The starting x is i * 5 - 10: coin 0 sits at -10, coin 2 at 0 and coin 24 at
                // 110. gamereset later moves every coin to M.MAX.
                m3Coin[i].mObj.setPosition((i * 5) - 10, 11.0f, 2.2d);
                getCurrentScene().addChild(m3Coin[i].mObj);
            }
            bmp = LoadImgfromAsset("shadow.png");
            mHardle = new Hardle[10];
            for (i = 0; i < mHardle.length; i++) {
                // The shadow plane is built from the shared shadow bitmap by addPlan(Bitmap),
                // which does not add it to the scene; Load2D adds each shadow later.
                mHardle[i] = new Hardle(addPlan(bmp));
                // i % 10 keeps both the file name and the switch below in the range 0 to 9, so
                // every car always gets one of the ten models.
                mHardle[i].mBitmap = LoadImgfromAsset("car_0" + (i % 10) + ".png");
                mHardle[i].mTexture = new Texture("car" + i, mHardle[i].mBitmap);
                mat = new Material();
                mat.addTexture(mHardle[i].mTexture);
                switch (i % 10) {
                    case 0:
                        objParser = new Loader3DSMax(this, R.raw.car_00);
                        break;
                    case 1:
                        objParser = new Loader3DSMax(this, R.raw.car_01);
                        break;
                    case 2:
                        objParser = new Loader3DSMax(this, R.raw.car_02);
                        break;
                    case 3:
                        objParser = new Loader3DSMax(this, R.raw.car_03);
                        break;
                    case 4:
                        objParser = new Loader3DSMax(this, R.raw.car_04);
                        break;
                    case 5:
                        objParser = new Loader3DSMax(this, R.raw.car_05);
                        break;
                    case 6:
                        objParser = new Loader3DSMax(this, R.raw.car_06);
                        break;
                    case 7:
                        objParser = new Loader3DSMax(this, R.raw.car_07);
                        break;
                    case 8:
                        objParser = new Loader3DSMax(this, R.raw.car_08);
                        break;
                    case 9:
                        objParser = new Loader3DSMax(this, R.raw.car_09);
                        break;
                }
                objParser.parse();
                mHardle[i].m3Dobj = objParser.getParsedObject();
                mHardle[i].m3Dobj.setMaterial(mat);
                mHardle[i].m3Dobj.setColor(Color.TRANSPARENT);
                mHardle[i].m3Dobj.setScale(0.12d);
                mHardle[i].m3Dobj.setRotation(0.0d, 0.0d, 90.0d);
                objParser.clear();
                getCurrentScene().addChild(mHardle[i].m3Dobj);
                // New cars start parked at z = M.MAX.
                mHardle[i].m3Dobj.setPosition(0, 0, M.MAX);
                mHardle[i].m3Dobj.setRotation(0.0d, 0.0d, 90.0d);
            }
            mBullate = new Bullate[5];
            for (int count = 0; count < mBullate.length; count++) {
                // Each bullet gets this renderer; setVisible later reads each bullet's m2D_Bul
                // plane.
                mBullate[count] = new Bullate(this);
            }
            mat = new Material();
            mat.setColorInfluence(1.0f);
            mat.addTexture(new Texture("Wheel", LoadImgfromAsset("shopwheel.png")));
            // The alpha map goes on top of the wheel texture, and the model is drawn double-sided.
            mat.addTexture(new AlphaMapTexture("Wheelalpha", LoadImgfromAsset("shopwheemask.png")));
            objParser = new Loader3DSMax(this, R.raw.shopwheel);
            objParser.parse();
            m3D_Wheel = objParser.getParsedObject();
            m3D_Wheel.setMaterial(mat);
            m3D_Wheel.setColor(Color.TRANSPARENT);
            m3D_Wheel.setDoubleSided(true);
            objParser.clear();
            getCurrentScene().addChild(m3D_Wheel);
            Material mat1 = new Material();
            mat1.setColorInfluence(1.0f);
            mat1.addTexture(new Texture("gun", LoadImgfromAsset("gun.png")));
            objParser = new Loader3DSMax(this, R.raw.gun);
            objParser.parse();
            m3D_Gun = objParser.getParsedObject();
            m3D_Gun.setMaterial(mat1);
            m3D_Gun.setColor(Color.TRANSPARENT);
            m3D_Gun.setDoubleSided(true);
            objParser.clear();
            getCurrentScene().addChild(m3D_Gun);
            m3D_effect = new Object3D[1];
            for (i = 0; i < m3D_effect.length; i++) {
                Material mat2 = new Material();
                mat2.setColorInfluence(1.0f);
                mat2.addTexture(new Texture("boost_effect" + i, LoadImgfromAsset("boost_effect" + i + ".png")));
                objParser = new Loader3DSMax(this, R.raw.boost_effect);
                objParser.parse();
                m3D_effect[i] = objParser.getParsedObject();
                m3D_effect[i].setMaterial(mat2);
                // The color has alpha 0, and the object is marked transparent.
                m3D_effect[i].setColor(Color.argb(0, 255, 255, 0));
                m3D_effect[i].setTransparent(true);
                m3D_effect[i].setScale(0.12d);
                m3D_effect[i].setRotation(0.0d, 0.0d, 90.0d);
                objParser.clear();
                getCurrentScene().addChild(m3D_effect[i]);
            }
            // Load2D must run last because it reads mBFire[0] and the shadow planes that mHardle
            // already holds.
            Load2D();
        } catch (Exception e) {
        }
    }

    /**
     * Like init, any exception silently ends the load, leaving later planes null.
     */
    void Load2D() {
        try {
            int i;
            Material mat = new Material();
            mTexFire = new Texture("bullet", mBFire[0]);
            mat.addTexture(mTexFire);
            mat.setColorInfluence(0.0f);
            // Plane size is the pixel size divided by 24. For example, a 96 x 48 frame gives a 4 x
            // 2 plane.
            m2D_Fire = new Plane(mBFire[0].getWidth() / 24.0f, mBFire[0].getHeight() / 24.0f, 1, 1);
            m2D_Fire.setMaterial(mat);
            m2D_Fire.setTransparent(true);
            m2D_Fire.setRotation(0.0d, 0.0d, 90.0d);
            getCurrentScene().addChild(m2D_Fire);
            m2D_CBG = addPlan("ui/comman_bg.jpg");
            m2D_Map = addPlan("map.jpg");
            for (i = 0; i < mHardle.length; i++) {
                // Shadows join the scene here, after the cars, since addPlan(Bitmap) never adds
                // them.
                getCurrentScene().addChild(mHardle[i].m2D_Shadow);
            }
            m2D_fill = new Plane[2];
            m2D_fill[0] = addPlan("ui/fill.png");
            m2D_fill[1] = addPlan2("ui/fill1.png");
            // The HUD planes below are set at y 17 and rotated 180 about y and 25 about z; that
            // keeps them together as one group.
            m2D_fill[1].setPosition(-1.39d, 17.0d, -5.36d);
            m2D_fill[1].setScale(0.18f);
            m2D_fill[1].setRotation(0.0d, 180.0d, 25.0d);
            m2D_fill[0].setRotation(0.0d, 180.0d, 25.0d);
            m2D_fill[0].setScale(0.48f);
            m2D_bullet = addPlan("ui/bullet.png");
            m2D_bullet.setPosition(1.5d, 17.0d, -5.60d);
            m2D_bullet.setRotation(0.0d, 180.0d, 25.0d);
            m2D_boost = addPlan("ui/boost.png");
            m2D_boost.setPosition(-1.20d, 17.0d, -5.50d);
            m2D_boost.setRotation(0.0d, 180.0d, 25.0d);
            m2D_coin = addPlan("ui/coin.png");
            m2D_coin.setScale(0.6f);
            m2D_coin.setRotation(0.0d, 180.0d, 25.0d);
            m2D_score = addPlan("ui/score.png");
            m2D_score.setScale(0.6f);
            m2D_score.setRotation(0.0d, 180.0d, 25.0d);
            m2D_fuel = addPlan("ui/fuel.png");
            m2D_fuel.setScale(0.5f);
            m2D_fuel.setRotation(0.0d, 180.0d, 25.0d);
            m2D_text = addPlan("ui/text.png");
            m2D_HScore = addPlan("ui/highscore.png");
            m2D_upgrade = addPlan("ui/upgrade.png");
            m2D_buy = addPlan("ui/buy.png");
            m2D_back = addPlan("ui/back.png");
            m2D_continue = addPlan("ui/continue.png");
            m2D_DBar = addPlan("ui/distancebar.png");
            m2D_DBar.setScale(0.38f);
            m2D_DBar.setRotation(2.50d, 180.0d, 25.0d);
            m2D_Arrow = addPlan("ui/distance_arrow.png");
            m2D_Arrow.setScale(0.4f);
            m2D_Arrow.setRotation(2.50d, 180.0d, 25.0d);
            m2D_Dir = new Plane[2];
            m2D_Dir[0] = addPlan("ui/a1.png");
            m2D_Dir[1] = addPlan("ui/a1.png");
            m2D_BEffect = new Plane[3];
            for (i = 0; i < m2D_BEffect.length; i++) {
                m2D_BEffect[i] = addPlan("boost" + i + ".png");
                m2D_BEffect[i].setY(0.8f);
            }
            m2D_carrier = addPlan("ui/carrier.png");
            m2D_endless = addPlan("ui/endless.png");
            m2D_Meter = addPlan("ui/meter.png");
            m2D_Meter.setRotation(0.0d, 180.0d, 25.0d);
            m2D_Kata = addPlan("ui/kata.png");
            m2D_Kata.setRotation(0.0d, 180.0d, 25.0d);
            m2D_Kata.setScale(0.4f);
            m2D_Dis = addPlan("ui/dis.png");
            m2D_Dis.setRotation(0.0d, 0.0d, 0.0d);
            m2D_Dis.setScale(0.2f, 0.6f, 0.2f);
            m2D_End = addPlan("ui/end.png");
            m2D_End.setPosition(0.0d, 0.1d, 20.0d);
            m2D_End.setRotation(0.0d, 0.0d, 90.0d);
            m2D_End.setScale(1.3f);
            m2D_Exit = new Plane[6];
            for (i = 0; i < m2D_Exit.length; i++) {
                // Files 0 to 3 are PNGs, and files 4 and 5 are JPEGs; for example, i = 4 loads
                // exit/4.jpg.
                m2D_Exit[i] = addPlan("exit/" + i + ((i > 3) ? ".jpg" : ".png"));
            }
            // The font is created with this renderer; setVisible toggles its mPlan array together
            // with everything else.
            mFont = new AFont(this);
            m2D_play = addPlan("ui/play.png");
            m2D_Achiv = addPlan("ui/achievements.png");
            m2D_menu = addPlan("ui/menu.png");
            m2D_share = addPlan("ui/share.png");
            m2D_shop = addPlan("ui/shop.png");
            mTex_Loading = addPlan("Loading.png");
        } catch (Exception e) {
        }
    }

    /**
     * Needs init to have finished, because it reads m3Coin, mHardle, mkBG and m3D_Road directly.
     */
    void gamereset(boolean is_New) {
        root.Counter = 0;
        for (int f = 0; f < m3Coin.length; f++) {
            // Parking every coin and car at M.MAX takes it out of play until it is placed again.
            m3Coin[f].mObj.setPosition(0.0d, 0.0d, M.MAX);
        }
        for (int i = 0; i < mHardle.length; i++) {
            mHardle[i].m3Dobj.setPosition(0.0d, 0.0d, M.MAX);
            mHardle[i].m3Dobj.setRotation(0.0d, 0.0d, 90.0d);
        }
        for (int ba = 0; ba < mkBG.length; ba++) {
            mkBG[ba] = 0;
        }
        mPlayer.set(is_New);
        mScore = 0.0f;
        // mkBGCH becomes the number of segments per road kind, which is 5.
        mkBGCH = m3D_Road[0].length;
    }

    public void onRender(long deltaTime, double deltaTimeSeconds) {
        super.onRender(deltaTime, deltaTimeSeconds);
        // Group's Draw runs once per frame, after the base class onRender.
        root.Draw();
    }

    public boolean onTouch(View v, MotionEvent event) {
        root.onTouch(event);
        // Returning true consumes every event, so the view itself receives none of them.
        return true;
    }

    /**
     * Loads an asset into a textured plane and adds it to the scene. The texture name is the path
     * with dots, slashes, png and jpg removed, so ui/fill.png becomes uifill. A 240 x 120 image
     * gives a 10 x 5 plane, which the 0.56 scale shrinks to 5.6 x 2.8. A missing asset yields a
     * null bitmap; getWidth then throws, and the catch returns null.
     */
    Plane addPlan(String ar) {
        try {
            Bitmap pb = LoadImgfromAsset(ar);
            Material m = new Material();
            m.addTexture(new Texture(ar.replace(".", "").replace("/", "").replace("png", "").replace("jpg", ""), pb));
            m.setColorInfluence(0.0f);
            Plane p = new Plane(pb.getWidth() / 24.0f, pb.getHeight() / 24.0f, 1, 1);
            p.setMaterial(m);
            p.setScale(0.56d);
            p.setRotation(0.0d, 180.0d, 0.0d);
            p.setTransparent(true);
            p.setDoubleSided(true);
            getCurrentScene().addChild(p);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the String version, this overload uses scale 5, names every texture shd, and does not
     * add the plane to the scene; the caller must add it.
     */
    Plane addPlan(Bitmap pb) {
        try {
            Material m = new Material();
            m.addTexture(new Texture("shd", pb));
            m.setColorInfluence(0.0f);
            Plane p = new Plane(pb.getWidth() / 24.0f, pb.getHeight() / 24.0f, 1, 1);
            p.setMaterial(m);
            p.setScale(5.0d);
            p.setRotation(0.0d, 180.0d, 0.0d);
            p.setTransparent(true);
            p.setDoubleSided(true);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scale 1, no rotation, single-sided, and not added to the scene.
     */
    Plane addPlan2(Bitmap pb) {
        try {
            Material m = new Material();
            m.addTexture(new Texture("shadow", pb));
            m.setColorInfluence(0.0f);
            Plane p = new Plane(pb.getWidth() / 24.0f, pb.getHeight() / 24.0f, 1, 1);
            p.setMaterial(m);
            p.setScale(1.0d);
            p.setTransparent(true);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same as addPlan(String), except that the material's color influence is left at its default
     * instead of being set to 0.
     */
    Plane addPlan2(String ar) {
        try {
            Bitmap pb = LoadImgfromAsset(ar);
            Material m = new Material();
            m.addTexture(new Texture(ar.replace(".", "").replace("/", "").replace("png", "").replace("jpg", ""), pb));
            Plane p = new Plane(pb.getWidth() / 24.0f, pb.getHeight() / 24.0f, 1, 1);
            p.setMaterial(m);
            p.setScale(0.56d);
            p.setRotation(0.0d, 180.0d, 0.0d);
            p.setTransparent(true);
            p.setDoubleSided(true);
            getCurrentScene().addChild(p);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * try-with-resources closes the asset stream on every path. A failed open prints the asset
     * name and the error, then returns null. decodeStream can also return null for data it cannot
     * decode.
     */
    static Bitmap LoadImgfromAsset(String ar) {
        try (InputStream in = Start.mContext.getAssets().open(ar)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            System.out.println("[" + ar + "]  ~~~~~  " + e.getMessage());
            return null;
        }
    }

    /**
     * Toggles almost every loaded object at once. Any plane left null by a failed load makes this
     * throw a NullPointerException. mTex_Loading and mTex_mAds are not toggled.
     */
    void setVisible(boolean visib) {
        int ma;
        for (ma = 0; ma < m3D_effect.length; ma++) {
            m3D_effect[ma].setVisible(visib);
        }
        m2D_Logo.setVisible(visib);
        m2D_boost.setVisible(visib);
        for (ma = 0; ma < m2D_fill.length; ma++) {
            m2D_fill[ma].setVisible(visib);
        }
        m2D_bullet.setVisible(visib);
        m2D_coin.setVisible(visib);
        m2D_score.setVisible(visib);
        m2D_fuel.setVisible(visib);
        m2D_CBG.setVisible(visib);
        m2D_text.setVisible(visib);
        m2D_play.setVisible(visib);
        m2D_HScore.setVisible(visib);
        m2D_upgrade.setVisible(visib);
        m2D_buy.setVisible(visib);
        m2D_back.setVisible(visib);
        m2D_continue.setVisible(visib);
        m3D_Wheel.setVisible(visib);
        for (ma = 0; ma < m3Coin.length; ma++) {
            m3Coin[ma].mObj.setVisible(visib);
        }
        for (ma = 0; ma < mBullate.length; ma++) {
            mBullate[ma].m2D_Bul.setVisible(visib);
        }
        for (ma = 0; ma < mFont.mPlan.length; ma++) {
            mFont.mPlan[ma].setVisible(visib);
        }
        for (ma = 0; ma < mHardle.length; ma++) {
            mHardle[ma].m2D_Shadow.setVisible(visib);
            mHardle[ma].m3Dobj.setVisible(visib);
        }
        for (int mb = 0; mb < m3D_Road.length; mb++) {
            for (ma = 0; ma < m3D_Road[mb].length; ma++) {
                m3D_Road[mb][ma].setVisible(visib);
            }
        }
        for (ma = 0; ma < m2D_Exit.length; ma++) {
            m2D_Exit[ma].setVisible(visib);
        }
        for (ma = 0; ma < m2D_BEffect.length; ma++) {
            m2D_BEffect[ma].setVisible(visib);
        }
        // The background plane is reset to the origin, zero z rotation and scale 0.56 on every
        // call, whether it is being shown or hidden.
        m2D_CBG.setPosition(0.0d, 0.0d, 0.0d);
        m2D_CBG.setRotZ(0.0d);
        m2D_CBG.setScale(0.56d);
        m3D_Gun.setVisible(visib);
        m2D_Map.setVisible(visib);
        m2D_DBar.setVisible(visib);
        m2D_Arrow.setVisible(visib);
        m2D_Fire.setVisible(visib);
        m2D_carrier.setVisible(visib);
        m2D_endless.setVisible(visib);
        m2D_Achiv.setVisible(visib);
        m2D_menu.setVisible(visib);
        m2D_share.setVisible(visib);
        m2D_shop.setVisible(visib);
        m2D_Meter.setVisible(visib);
        m2D_Kata.setVisible(visib);
        m2D_Dir[0].setVisible(visib);
        m2D_Dir[1].setVisible(visib);
        m2D_End.setVisible(visib);
        m2D_Dis.setVisible(visib);
    }

    public void onSensorChanged(SensorEvent event) {
        // Tilt is applied only on game screen 2.
        if (M.GameScreen == 2) {
            if (mPlayer.gameover != 0 || mPlayer == null) {
                mPlayer.isMove = 0.0f;
            } else {
                // The sign is flipped and the value scaled by 0.2, so an x reading of 5 gives
                // isMove -1.0.
                mPlayer.isMove = -(event.values[0] * 0.2f);
            }
        }
    }

    public void CreateBanner() {
        // The mTex_mAds null check makes the banner get created only once. The plane is added here
        // because addPlan(Bitmap) does not add it.
        if (mTex_mAds == null && bit_ExitAds != null) {
            mTex_mAds = addPlan(bit_ExitAds);
            getCurrentScene().addChild(mTex_mAds);
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * These two methods are left empty.
     */
    public void onTouchEvent(MotionEvent event) {
    }
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

}
