-- dcth1.db: rarer words, each in HIN<getM(first two letters)>.
insert into HIN39 values('किसान', 34);
insert into HIN94 values('नमक', 35);
insert into HIN147 values('मौसम', 36);
insert into HIN12 values('अमीर', 37);
insert into HIN65 values('जंगल', 38);
insert into HIN185 values('सपना', 39);
