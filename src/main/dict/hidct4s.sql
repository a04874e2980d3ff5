-- dcth3.db: words of the three-letter prefixes in HIN<getY(first four letters)>,
-- and words of the four-letter prefixes in HIN99<getZ(first five letters)>.
insert into HIN0 values('अनुभव', 45);
insert into HIN5 values('प्रकाश', 46);
insert into HIN16 values('विशाल', 47);
insert into HIN20 values('स्वागत', 48);
insert into HIN18 values('सुरक्षा', 49);
insert into HIN990 values('प्रतिदिन', 50);
insert into HIN991 values('प्राचीन', 51);
insert into HIN992 values('प्रार्थना', 52);
