/*
 * Holds the player's run state and moves the player's car, which is the renderer's mHardle entry
 * at index mPNo, together with the gun, shadow and finish marker. set starts a race or an endless
 * run and loads fuel, boost, bullets and damage from the power row for mPNo; update then runs each
 * frame. Each frame update either plays the crash tumble when the car's anim is nonzero, or
 * handles blinking, steering, boost, fuel and distance. Those steps change the shared M.SPD that
 * also paces traffic. When speed falls to zero with fuel left the level is finished, and with no
 * fuel the game is over; both outcomes record scores.
 */
package com.melbevex.trafficracing3d;

import android.graphics.Color;

public class Player {
    float mDis;
    boolean boost = false;
    boolean isEndless = false;
    int mBulNo = 0;
    int mEndlessLevel = 0;
    int mPNo = 0;
    int mDamage = 0;
    int mLevel = 0;
    int[] buy = {0, 1000, 2000, 5000};

    /**
     * Rows are indexed by mPNo, so mPNo must be 0 to 3; set reads the columns as fuel, boost,
     * bullets per level and damage.
     */
    int[][] power = {
            {1, 1, 1, 2},
            {1, 1, 1, 3},
            {1, 1, 1, 4},
            {1, 1, 1, 5}
    };
    int lostCount = 0;
    int gameover = 0;
    float oppReset;
    float spd;
    /**
     * Rises toward 260 while boosting in endless mode, settles toward 200 otherwise, and during a
     * crash only falls while above 110; set resets it to 100.
     */
    int kata = 100;

    public Player(HTTRenderer rend) {
        renderer = rend;
    }

    HTTRenderer renderer;

    void set(boolean end) {
        // Parks the finish marker far away; update brings it in once mDis nears 10.
        renderer.m2D_End.setZ(-2000);
        renderer.mHardle[mPNo].m3Dobj.setPosition(0, 0.2, -22);
        renderer.mHardle[mPNo].m3Dobj.setScale(0.12);

        renderer.m3D_Gun.setScale(0.05);
        renderer.m3D_Gun.setVisible(!end);
        renderer.m3D_Gun.setRotation(-90, -90, 0);
        renderer.m3D_Gun.setPosition(0.1 + renderer.mHardle[mPNo].m3Dobj.getX(), 2.2 + renderer.mHardle[mPNo].m3Dobj.getY(), renderer.mHardle[mPNo].m3Dobj.getZ());
        renderer.mHardle[mPNo].m2D_Shadow.setRotation(0, 0, 90);
        renderer.mHardle[mPNo].m2D_Shadow.setScale(M.CAR_SIZE[mPNo % 10][0], 1, M.CAR_SIZE[mPNo % 10][1]);
        renderer.mHardle[mPNo].m2D_Shadow.setPosition(renderer.mHardle[mPNo].m3Dobj.getPosition());
        renderer.m2D_Fire.setPosition(renderer.m3D_Gun.getX(), 0.33 + renderer.m3D_Gun.getY(), renderer.m3D_Gun.getZ() - 2.67);

        boost = false;
        M.SPD = 0.9f;
        spd = 0.9f;
        mDis = 0;
        FuelVal = power[mPNo][0];
        boostVal = power[mPNo][1];
        // Bullets scale with level: with a per-level count of 1 and mLevel 2 this gives three.
        mBulNo = power[mPNo][2] * (mLevel + 1);
        mDamage = power[mPNo][3];
        // Endless runs deal no damage and start with an empty boost bar, which update fills
        // instead of draining.
        if (end) {
            mDamage = 0;
        }
        lostCount = 0;

        mEndlessLevel = 0;
        gameover = 0;
        renderer.mHardle[mPNo].anim = 0;
        isEndless = end;

        kata = 100;
        if (isEndless) {
            boostVal = 0;
        }
    }

    float lastPoint = 0;
    /**
     * Steering input: values within ±0.1 are a dead zone, and outside it the value is added to x
     * each frame.
     */
    float isMove = 0;

    float boostVal = 0;
    float FuelVal = 0;


    int rot = 0;

    void tap() {

    }

    void update(int step) {

        // Crash tumble: the car rises, drifts and spins on its own, and the rest of update is
        // skipped for the frame.
        if (renderer.mHardle[mPNo].anim > 0) {
            renderer.mHardle[mPNo].m3Dobj.setZ(renderer.mHardle[mPNo].m3Dobj.getZ() + 0.5);

            if (renderer.mHardle[mPNo].anim == 2) {
                if (renderer.mHardle[mPNo].m3Dobj.getX() < 4.7) {
                    renderer.mHardle[mPNo].m3Dobj.setX(renderer.mHardle[mPNo].m3Dobj.getX() + 0.1);
                }
            }
            if (renderer.mHardle[mPNo].anim == 3) {
                if (renderer.mHardle[mPNo].m3Dobj.getX() > -4.7) {
                    renderer.mHardle[mPNo].m3Dobj.setX(renderer.mHardle[mPNo].m3Dobj.getX() - 0.1);
                }
            }
            renderer.mHardle[mPNo].m3Dobj.setY(renderer.mHardle[mPNo].m3Dobj.getY() + 0.7);
            renderer.mHardle[mPNo].cout -= 5;

            renderer.mHardle[mPNo].m3Dobj.setRotZ(renderer.mHardle[mPNo].cout);
            renderer.mHardle[mPNo].m2D_Shadow.setVisible(false);
            if (kata > 110) {
                kata--;
            }
            return;
        } else {
            if (renderer.mPlayer.lostCount > 0) {
                // Blinks while lostCount counts down: three frames shown, three hidden.
                renderer.mHardle[mPNo].m3Dobj.setVisible((renderer.mPlayer.lostCount % 6) < 3);
                renderer.mPlayer.lostCount--;
            } else {
                renderer.mHardle[mPNo].m3Dobj.setVisible(true);
            }

            // Random bounce of 0 to 0.04 in height each frame.
            renderer.mHardle[mPNo].m3Dobj.setY(M.mRand.nextInt(5) * 0.01f);
            if (isMove < -0.1) {

                // The left edge is M.WIDMIN and the right edge is -M.WIDMIN; x is clamped so that
                // a large step cannot overshoot.
                if (renderer.mHardle[mPNo].m3Dobj.getX() > M.WIDMIN) {
                    renderer.mHardle[mPNo].m3Dobj.setX(renderer.mHardle[mPNo].m3Dobj.getX() + isMove);
                    if (renderer.mHardle[mPNo].m3Dobj.getX() < M.WIDMIN) {
                        renderer.mHardle[mPNo].m3Dobj.setX(M.WIDMIN);
                    }
                }
                if (isEndless) {
                    // In endless mode the tilt builds one degree per frame up to ±5 while steering
                    // and returns to 0 in the dead zone.
                    if (rot > -5) {
                        rot--;
                    }
                    renderer.mHardle[mPNo].m3Dobj.setRotation(rot, 0, 90);

                }
            }
            if (isMove > 0.1) {
                {
                    if (renderer.mHardle[mPNo].m3Dobj.getX() < -M.WIDMIN) {
                        renderer.mHardle[mPNo].m3Dobj.setX(renderer.mHardle[mPNo].m3Dobj.getX() + isMove);
                        if (renderer.mHardle[mPNo].m3Dobj.getX() > -M.WIDMIN) {
                            renderer.mHardle[mPNo].m3Dobj.setX(-M.WIDMIN);
                        }
                    }
                    if (isEndless) {
                        if (rot < 5) {
                            rot++;
                        }
                        renderer.mHardle[mPNo].m3Dobj.setRotation(rot, 0, 90);

                    }
                }
            }
            if (isEndless) {
                if (isMove < 0.1 && isMove > -0.1) {
                    renderer.mHardle[mPNo].m3Dobj.setRotation(0, 0, 90);

                }
            }
            if (renderer.mPlayer.boost) {
                if (isEndless) {
                    if (spd < 1.5f) {
                        spd += 0.0001f;
                    }

                    if (kata < 260) {
                        kata++;
                    } else {
                        kata -= 5;
                    }

                    if (mEndlessLevel < 4) {

                        if (M.SPD < spd + 1) {
                            M.SPD += 0.05f;
                        }
                        // The fill rate drops with each level: at 0.2 per frame, level 0 passes
                        // 6.1 after 31 frames, while level 3 adds 0.02 and needs about 305. At
                        // level 4 boostVal is left full and this block no longer runs.
                        boostVal += 0.2 / (1 + (3 * mEndlessLevel));
                        if (boostVal > 6.1) {
                            mEndlessLevel++;

                            if (mEndlessLevel == 1) {
                                renderer.m2D_fill[1].setColor(Color.BLUE);
                            }
                            if (mEndlessLevel == 2) {
                                renderer.m2D_fill[1].setColor(Color.GREEN);
                            }
                            if (mEndlessLevel == 3) {
                                renderer.m2D_fill[1].setColor(Color.YELLOW);
                            }
                            if (mEndlessLevel < 4) {
                                boostVal = 0;
                            }
                        }

                    }
                } else {
                    if (M.SPD < 3) {
                        M.SPD += 0.03f;
                    }

                    // Boost drains with speed: at M.SPD 3 it loses 0.0012 per frame, so a bar of 1
                    // lasts about 833 frames, and boost switches off once the bar reaches 0.
                    boostVal -= M.SPD * 0.0004;
                    renderer.mPlayer.boost = (renderer.mPlayer.boostVal > 0);
                }
            } else {
                // Normal driving needs fuel and a distance under 10; otherwise the car coasts down
                // by 0.01 per frame until it stops.
                if ((FuelVal > 0) && ((mDis < (10)))) {
                    if (M.SPD > spd) {
                        M.SPD -= 0.03f;
                    } else {
                        M.SPD = spd;
                    }

                    if (isEndless) {
                        if (spd < 1.5f) {
                            spd += 0.0001f;
                        }
                    } else {
                        if (spd < 1.5f) {
                            spd += 0.0001f;
                            if (FuelVal < 0.2) {
                                M.sound16(R.raw.low_fule);
                            }
                        }
                    }

                } else {
                    if (M.SPD > 0) {
                        M.SPD -= 0.01f;
                    } else {
                        M.StopSoundCar();
                        M.loopstop();
                        // Stopping with fuel left means the finish was reached: the next screen
                        // shows and mLevel rises, up to 2. With no fuel it is game over.
                        if (FuelVal > 0) {
                            renderer.root.changeScreen(8);
                            HTTRenderer.mStart.ShowHandler();
                            lastPoint = 0;

                            if (mLevel < 2) {
                                mLevel++;
                            }
                        } else {
                            renderer.root.changeScreen(3);
                            M.sound13(R.raw.gameover);
                        }
                        // Both outcomes keep the high score and add this run's score to the total.
                        if (renderer.mHScore < renderer.mScore) {
                            renderer.mHScore = (int) renderer.mScore;
                        }
                        renderer.mTotal += renderer.mScore;
                        HTTRenderer.mStart.Achievement();
                    }
                }
                if (isEndless) {
                    if (kata < 200) {
                        kata++;
                    }
                    if (kata > 200) {
                        kata--;
                    }
                }
            }
            renderer.mHardle[mPNo].m2D_Shadow.setVisible(true);
            renderer.mHardle[mPNo].m2D_Shadow.setX(renderer.mHardle[mPNo].m3Dobj.getX());
            renderer.m3D_Gun.setX(renderer.mHardle[mPNo].m3Dobj.getX() + 0.1);
            renderer.m3D_Gun.setVisible(!isEndless);
            if (!isEndless) {
                switch (mLevel) {
                    case 0:
                        // Higher levels cover distance more slowly: at level 0 and M.SPD 0.9, mDis
                        // grows 0.00036 per frame while fuel drops 0.0000126.
                        mDis += M.SPD * 0.0004;
                        if (FuelVal > 0) {
                            FuelVal -= (M.SPD * 0.2) * 0.00007f;
                        }

                        break;
                    case 1:
                        mDis += M.SPD * 0.0003;
                        if (FuelVal > 0) {
                            FuelVal -= (M.SPD * 0.15) * 0.00007f;
                        }

                        break;
                    case 2:
                        mDis += M.SPD * 0.0002;
                        if (FuelVal > 0) {
                            FuelVal -= (M.SPD * 0.01) * 0.00007f;
                        }

                        break;
                    case 3:
                        mDis += M.SPD * 0.0001;
                        if (FuelVal > 0) {
                            FuelVal -= (M.SPD * 0.05) * 0.00007f;
                        }

                        break;
                }


                // Near the 10 mark the finish marker is brought in at z -170 and advances by M.SPD
                // each frame. mDis is held at 9.9 until the marker passes -45, then set just over
                // 10, so the fuel-and-distance check fails and the car coasts to a stop.
                if (mDis > (10 - 0.1)) {
                    if (renderer.m2D_End.getZ() < -1000) {
                        renderer.m2D_End.setZ(-170);
                    }
                    renderer.m2D_End.setZ(renderer.m2D_End.getZ() + M.SPD);


                    if (renderer.m2D_End.getZ() > -45) {
                        mDis = 10 + 0.01f;
                    } else {
                        mDis = 10 - 0.1f;
                    }
                }
            }
        }
    }


}
